// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

/** Counts in ticks (20 a second); tasks run only when the server is ticked. */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1); }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    /** Runs the task at once in the caller's thread, so files are written in a known order. */
    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        BukkitTask done = new BukkitTask(nextId++, plugin, task, currentTick, -1);
        task.run();
        return done;
    }

    private BukkitTask schedule(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void cancelTask(int taskId) { tasks.stream().filter(t -> t.getTaskId() == taskId).forEach(BukkitTask::cancel); }

    public void cancelTasks(JavaPlugin plugin) { tasks.stream().filter(t -> t.getOwner() == plugin).forEach(BukkitTask::cancel); }

    /** One server tick: every task due now runs, in the order it was scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.isCancelled() || t.nextTick > currentTick) continue;
            if (t.period > 0) t.nextTick = currentTick + t.period; else t.cancel();
            try {
                t.task.run();
            } catch (RuntimeException e) {
                t.getOwner().getLogger().log(Level.SEVERE, "Task " + t.getTaskId() + " threw an exception", e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
