package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's FileConfiguration: a YAML file read and written with snakeyaml. A Location
 * is written as a plain map of world, x, y and z, and such a map is read back as a Location.
 */
public class FileConfiguration extends ConfigurationSection {

	public FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	@SuppressWarnings("unchecked")
	public void load(File file) throws IOException {
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			if (data instanceof Map) {
				map.putAll((Map<String, Object>) read(data));
			}
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(written(map), writer);
		}
	}

	private static Object read(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		Map<?, ?> data = (Map<?, ?>) value;
		// Any map with exactly these four keys becomes a Location, whereas Bukkit rebuilds only
		// one tagged with ==, which also carries yaw and pitch.
		if (data.keySet().equals(new HashSet<>(Arrays.asList("world", "x", "y", "z")))) {
			return new Location(new World((String) data.get("world")), ((Number) data.get("x")).doubleValue(),
					((Number) data.get("y")).doubleValue(), ((Number) data.get("z")).doubleValue());
		}
		Map<Object, Object> section = new LinkedHashMap<>();
		data.forEach((key, child) -> section.put(String.valueOf(key), read(child)));
		return section;
	}

	private static Object written(Object value) {
		Map<Object, Object> section = new LinkedHashMap<>();
		if (value instanceof Location) {
			Location location = (Location) value;
			section.put("world", location.getWorld().getName());
			section.put("x", location.getX());
			section.put("y", location.getY());
			section.put("z", location.getZ());
		} else if (value instanceof Map) {
			((Map<?, ?>) value).forEach((key, child) -> section.put(key, written(child)));
		} else {
			return value;
		}
		return section;
	}
}
