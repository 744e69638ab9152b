package org.bukkit;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server: loads the plugin that plugin.yml names, enables it and drives it
 * from console lines (join, quit, op, tp, as, tick, look, papi, stop, or a command line).
 */
public class StandInServer {

	private static final World WORLD = new World("world");

	private final JavaPlugin plugin;
	private final Map<String, Map<String, Object>> commands;

	@SuppressWarnings("unchecked")
	public StandInServer() throws ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"), new File("plugins", (String) description.get("name")));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		Bukkit.getPluginManager().enablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		StandInServer server = new StandInServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.run(line.trim());
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}

	/** Disables the plugin, then every player leaves without a quit event. */
	public void stop() {
		Bukkit.getPluginManager().disablePlugin(plugin);
		Bukkit.players.clear();
	}

	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.split("\\s+");
		switch (words[0]) {
		case "":
			break;
		case "join":
			Player joined = new Player(words[1], words.length > 4 ? location(words) : new Location(WORLD, 0, 64, 0));
			Bukkit.players.put(joined.getName(), joined);
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(joined));
			break;
		case "quit":
			Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player(words[1])));
			Bukkit.players.remove(words[1]);
			break;
		case "op":
			player(words[1]).setOp(true);
			break;
		case "tp":
			player(words[1]).teleport(location(words));
			break;
		case "as":
			command(player(words[1]), line.split("\\s+", 3)[2]);
			break;
		case "tick":
			// Ticks happen only when asked, all at once; a Bukkit server ticks about twenty times
			// a second by itself.
			for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
				Bukkit.getScheduler().tick();
			}
			break;
		case "look":
			Player viewer = player(words[1]);
			for (Hologram hologram : HologramsAPI.getHolograms(plugin)) {
				if (hologram.getVisibilityManager().isVisibleTo(viewer)) {
					System.out.println(hologram.getLocation());
					hologram.getLines().forEach(text -> System.out.println("  " + text));
				}
			}
			break;
		case "papi":
			System.out.println(PlaceholderAPI.setPlaceholders(player(words[1]), line.split("\\s+", 3)[2]));
			break;
		default:
			command(Bukkit.getConsoleSender(), line);
		}
	}

	private void command(CommandSender sender, String commandLine) {
		String[] words = commandLine.split("\\s+");
		Map<String, Object> command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		// Bukkit would check the command's plugin.yml permission, resolve aliases, and on false
		// send the usage with <command> replaced by the label; here only exact names match and the
		// usage goes out unchanged.
		Command found = new Command((String) command.get("usage"));
		if (!plugin.onCommand(sender, found, words[0], args)) {
			sender.sendMessage(found.getUsage());
		}
	}

	private static Player player(String name) {
		if (!Bukkit.players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return Bukkit.players.get(name);
	}

	private static Location location(String[] words) {
		return new Location(WORLD, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
	}
}
