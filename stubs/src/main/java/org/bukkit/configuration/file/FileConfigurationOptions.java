// Stand-in: the configuration API members the plugin calls, handing YAML to SnakeYAML.
package org.bukkit.configuration.file;

/**
 * Options of a file configuration: only whether the defaults are copied into it.
 */
public class FileConfigurationOptions {
	private boolean copyDefaults;

	FileConfigurationOptions() {
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}
}
