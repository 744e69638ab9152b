package com.gmail.filoghost.holographicdisplays.api;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

/** Stand-in for HolographicDisplays' VisibilityManager: who sees a hologram. */
public class VisibilityManager {

	private boolean visibleByDefault = true;
	private final Set<Player> shown = new HashSet<>();

	public void setVisibleByDefault(boolean visibleByDefault) {
		this.visibleByDefault = visibleByDefault;
	}

	public void showTo(Player player) {
		shown.add(player);
	}

	/**
	 * Players are never hidden individually here, unlike HolographicDisplays' hideTo.
	 */
	public boolean isVisibleTo(Player player) {
		return visibleByDefault || shown.contains(player);
	}
}
