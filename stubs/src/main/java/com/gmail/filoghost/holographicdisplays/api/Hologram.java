package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** Stand-in for HolographicDisplays' Hologram: its location, its lines and who sees it; nothing is drawn. */
public class Hologram {

	final Plugin plugin;
	private Location location;
	private final List<String> lines = new ArrayList<>();
	private final VisibilityManager visibilityManager = new VisibilityManager();

	Hologram(Plugin plugin, Location location) {
		this.plugin = plugin;
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public VisibilityManager getVisibilityManager() {
		return visibilityManager;
	}

	/** HolographicDisplays' own placeholders are not drawn here. */
	public void setAllowPlaceholders(boolean allow) {
	}

	public void appendTextLine(String text) {
		lines.add(text);
	}

	public List<String> getLines() {
		return lines;
	}

	public void delete() {
		HologramsAPI.holograms.remove(this);
	}
}
