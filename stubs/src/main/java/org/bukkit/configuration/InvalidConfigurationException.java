// Stand-in: the configuration API members the plugin calls, handing YAML to SnakeYAML.
package org.bukkit.configuration;

/**
 * Thrown when a configuration text cannot be read as a configuration.
 */
public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}

	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
