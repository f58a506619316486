// Stand-in: loads, enables and disables plugins, registers their @EventHandler methods and fires events to them.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Plugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	private static final class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	/** The server's: makes the plugin's main class through the given loader and gives it its description, folder and logger. */
	public Plugin loadPlugin(PluginDescriptionFile description, ClassLoader loader, File dataFolder)
			throws ReflectiveOperationException {
		if (getPlugin(description.getName()) != null) {
			throw new IllegalArgumentException("A plugin named " + description.getName() + " is already loaded");
		}
		Plugin p = (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		p.description = description;
		p.dataFolder = dataFolder;
		p.logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage("[" + description.getName() + "] " + record.getMessage());
				super.log(record);
			}
		};
		p.logger.setParent(Bukkit.getServer().getLogger());
		plugins.add(p);
		return p;
	}

	public Plugin getPlugin(String name) {
		for (Plugin p : plugins) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	/** An exception thrown by onEnable is logged and the plugin disabled. */
	public void enablePlugin(Plugin p) {
		if (p.enabled) {
			return;
		}
		p.getLogger().info("Enabling " + p.getDescription().getFullName());
		p.enabled = true;
		try {
			p.onEnable();
		} catch (Throwable t) {
			Bukkit.getServer().getLogger().log(Level.SEVERE,
					"Error occurred while enabling " + p.getDescription().getFullName(), t);
			disablePlugin(p);
		}
	}

	/** Calls onDisable, then drops the plugin's handlers and tasks. */
	public void disablePlugin(Plugin p) {
		if (!p.enabled) {
			return;
		}
		p.getLogger().info("Disabling " + p.getDescription().getFullName());
		p.enabled = false;
		try {
			p.onDisable();
		} catch (Throwable t) {
			Bukkit.getServer().getLogger().log(Level.SEVERE,
					"Error occurred while disabling " + p.getDescription().getFullName(), t);
		}
		// Services the plugin registered stay in the services manager here, whereas Bukkit
		// unregisters them when a plugin is disabled.
		handlers.removeIf(h -> h.plugin == p);
		Bukkit.getServer().getScheduler().cancelTasks(p);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.enabled) {
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		}
		// Only methods declared on the listener's own class are scanned here, whereas Bukkit also
		// takes inherited public handler methods.
		for (Method m : listener.getClass().getDeclaredMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				// Handlers run in registration order, and EventHandler priority and
				// ignoreCancelled are never read, unlike Bukkit, which orders handlers by priority
				// and can skip cancelled events.
				handlers.add(new Handler(plugin, listener, m));
			}
		}
	}

	/** Every handler whose parameter type takes the event gets it; one that throws is logged and the rest go on. */
	public void callEvent(Event event) {
		for (Handler h : new ArrayList<>(handlers)) {
			if (!h.plugin.enabled || !h.method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				Bukkit.getServer().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName()
						+ " to " + h.plugin.getDescription().getFullName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
