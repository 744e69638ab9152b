package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/** Stand-in for PlaceholderAPI's PlaceholderHook: answers %identifier_params% for a player, or null. */
public abstract class PlaceholderHook {

	public abstract String onPlaceholderRequest(Player player, String params);
}
