// Stand-in of Bukkit's YamlConfiguration (not the real one): keys read as strings.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** A missing or empty file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			// Badly formed YAML throws here from SnakeYAML, whereas Bukkit logs it and returns an
			// empty configuration.
			Object root = new Yaml().load(in);
			return new YamlConfiguration(root instanceof Map ? keysAsStrings((Map<?, ?>) root) : new LinkedHashMap<>());
		} catch (IOException e) {
			return new YamlConfiguration(new LinkedHashMap<>());
		}
	}

	private static Map<String, Object> keysAsStrings(Map<?, ?> map) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? keysAsStrings((Map<?, ?>) value) : value);
		}
		return result;
	}
}
