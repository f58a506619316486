// Stand-in: the configuration API members the plugin calls, handing YAML to SnakeYAML.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * A tree of values addressed by dot-separated paths.
 */
public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	Object get(String path);

	String getString(String path);

	int getInt(String path);

	boolean getBoolean(String path);

	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);

	void set(String path, Object value);

	boolean contains(String path);

	void addDefault(String path, Object value);
}
