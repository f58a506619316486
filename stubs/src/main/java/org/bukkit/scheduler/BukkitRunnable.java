// Stand-in: a task a plugin schedules to run after a delay, once or every period, in server ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	Plugin plugin;
	long due;
	long period = -1;
	boolean cancelled;

	public void runTaskTimer(Plugin plugin, long delay, long period) {
		schedule(plugin, delay, period);
	}

	public void runTaskLater(Plugin plugin, long delay) {
		schedule(plugin, delay, -1);
	}

	public void cancel() {
		cancelled = true;
	}

	private void schedule(Plugin p, long delay, long every) {
		if (plugin != null) {
			throw new IllegalStateException("Already scheduled");
		}
		if (!p.isEnabled()) {
			throw new IllegalStateException("Plugin attempted to register a task while disabled");
		}
		plugin = p;
		period = every;
		Bukkit.getServer().getScheduler().add(this, delay);
	}
}
