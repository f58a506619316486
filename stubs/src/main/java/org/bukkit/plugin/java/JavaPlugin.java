// Stand-in: the base of a plugin's main class: its commands and the resources packed with it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin {
	/** A command this plugin declares in plugin.yml, else null. */
	public PluginCommand getCommand(String name) {
		PluginCommand c = getServer().getPluginCommand(name);
		return c != null && c.getPlugin() == this ? c : null;
	}

	/** Copies a resource from the plugin's jar (or class path) into its data folder. */
	public void saveResource(String name, boolean replace) {
		ClassLoader loader = getClass().getClassLoader();
		URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource(name) : loader.getResource(name);
		if (url == null) {
			throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found");
		}
		File out = new File(getDataFolder(), name);
		if (out.exists() && !replace) {
			getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName()
					+ " already exists.");
			return;
		}
		out.getParentFile().mkdirs();
		try (InputStream in = url.openStream()) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
		}
	}
}
