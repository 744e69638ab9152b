package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's JavaPlugin: its name, its data folder and config.yml in it. */
public abstract class JavaPlugin implements Plugin {

	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		dataFolder.mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, the bundled config.yml is not set as defaults, so a key missing from the
		// file reads as null or 0.
		config = new FileConfiguration();
		File file = new File(dataFolder, "config.yml");
		try {
			if (file.exists()) {
				config.load(file);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			dataFolder.mkdirs();
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
