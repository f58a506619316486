// Stand-in: the scheduled tasks, run by server ticks (the console's "tick" line) in the order they were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long tick;

	void add(BukkitRunnable task, long delay) {
		task.due = tick + Math.max(0, delay);
		tasks.add(task);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.plugin == plugin);
	}

	/** The server's: one tick. A task scheduled during it runs from the next tick on; one that throws is logged. */
	public void tick() {
		tick++;
		for (BukkitRunnable t : new ArrayList<>(tasks)) {
			if (t.cancelled || t.due > tick || !tasks.contains(t)) {
				continue;
			}
			try {
				t.run();
			} catch (Throwable e) {
				Bukkit.getServer().getLogger().log(Level.WARNING,
						"Task for " + t.plugin.getDescription().getFullName() + " generated an exception", e);
			}
			if (t.period < 0) {
				t.cancelled = true;
			} else {
				t.due = tick + Math.max(1, t.period);
			}
		}
		tasks.removeIf(t -> t.cancelled);
	}
}
