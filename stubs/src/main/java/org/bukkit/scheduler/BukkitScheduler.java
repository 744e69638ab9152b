package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler: repeating tasks run on the ticks that the server calls. */
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	/**
	 * Returns nothing, unlike Bukkit, which gives a BukkitTask handle to cancel one task.
	 */
	public void runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(plugin, runnable, now + delay, period));
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick() {
		now++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next <= now && tasks.contains(task)) {
				task.next = now + task.period;
				task.runnable.run();
			}
		}
	}

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		long next;
		final long period;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
