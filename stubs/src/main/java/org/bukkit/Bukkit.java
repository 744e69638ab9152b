package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's server facade: the online players, the console, plugins and the scheduler. */
public final class Bukkit {

	/** The online players by name, in join order; StandInServer keeps it. */
	static final Map<String, Player> players = new LinkedHashMap<>();
	private static final PluginManager pluginManager = new PluginManager();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	private static final CommandSender console = message -> System.out.println("[console] " + message);

	private Bukkit() {
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return players.containsKey(name) ? players.get(name) : new OfflinePlayer(name);
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}
}
