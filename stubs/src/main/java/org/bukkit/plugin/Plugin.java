// Stand-in: a loaded plugin: its description, data folder, logger and enabled state; also the plain "Vault"/"PlaceholderAPI" stand-ins.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class Plugin {
	PluginDescriptionFile description;
	File dataFolder;
	Logger logger;
	boolean enabled;

	public String getName() {
		return description.getName();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** The server directory's plugins/<name>. */
	public File getDataFolder() {
		return dataFolder;
	}

	/** Prints "[<name>] <message>", with the level before it for warnings and errors. */
	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected final void setEnabled(boolean enabled) {
		if (enabled) {
			Bukkit.getPluginManager().enablePlugin(this);
		} else {
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
