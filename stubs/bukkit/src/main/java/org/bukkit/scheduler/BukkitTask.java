// Part of the stand-in for the server's Bukkit API, not the real thing.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/** A task of the scheduler; period -1 runs once. */
public class BukkitTask {

    private final int taskId;
    private final JavaPlugin owner;
    final Runnable task;
    long nextTick;
    final long period;
    private boolean cancelled;

    BukkitTask(int taskId, JavaPlugin owner, Runnable task, long nextTick, long period) {
        this.taskId = taskId;
        this.owner = owner;
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() { return taskId; }
    public JavaPlugin getOwner() { return owner; }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }
}
