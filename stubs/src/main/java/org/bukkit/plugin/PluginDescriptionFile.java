// Stand-in: what plugin.yml declares: name, main class, version and commands.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> y = new Yaml().load(in);
		if (y == null || y.get("name") == null || y.get("main") == null) {
			throw new IllegalArgumentException("plugin.yml needs a name and a main class");
		}
		name = y.get("name").toString();
		// A missing version becomes the text "null" here, whereas Bukkit's description file
		// refuses a plugin.yml that defines no version.
		version = String.valueOf(y.get("version"));
		main = y.get("main").toString();
		Map<String, Object> c = (Map<String, Object>) y.get("commands");
		if (c != null) {
			c.forEach((k, v) -> commands.put(k, v == null ? Map.of() : (Map<String, Object>) v));
		}
	}

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public String getFullName() {
		return name + " v" + version;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
