package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/** Stand-in for HolographicDisplays' HologramsAPI: keeps the holograms that plugins create. */
public final class HologramsAPI {

	static final List<Hologram> holograms = new ArrayList<>();

	private HologramsAPI() {
	}

	public static Hologram createHologram(Plugin plugin, Location location) {
		Hologram hologram = new Hologram(plugin, location);
		holograms.add(hologram);
		return hologram;
	}

	public static Collection<Hologram> getHolograms(Plugin plugin) {
		List<Hologram> own = new ArrayList<>();
		for (Hologram hologram : holograms) {
			if (hologram.plugin == plugin) {
				own.add(hologram);
			}
		}
		return own;
	}
}
