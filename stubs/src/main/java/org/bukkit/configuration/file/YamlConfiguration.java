// Stand-in: the configuration API members the plugin calls, handing YAML to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * A file configuration written and read as YAML by SnakeYAML, sections as nested maps.
 */
public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		Map<String, Object> values = toMap(this);
		if (values.isEmpty()) {
			return "";
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		options.setSplitLines(false);
		options.setWidth(Integer.MAX_VALUE);
		return new Yaml(options).dump(values);
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object data;
		try {
			data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
		}
		if (data == null) {
			return;
		}
		if (!(data instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a map");
		}
		for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
			set(String.valueOf(e.getKey()), e.getValue());
		}
	}

	/** A new configuration loaded from the file; a missing or broken file gives an empty one. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	/** The values, with the copied defaults when that option is on, as nested maps. */
	private static Map<String, Object> toMap(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			out.put(key, value instanceof ConfigurationSection ? toMap((ConfigurationSection) value) : value);
		}
		return out;
	}
}
