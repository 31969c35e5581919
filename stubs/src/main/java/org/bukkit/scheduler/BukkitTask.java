// Stand-in for Bukkit's BukkitTask: a task, its owner, the tick it is due and its period (0: once).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    public final Plugin owner;
    public final Runnable task;
    public final long period;
    public final boolean async;
    public long due;
    public Thread thread;

    public BukkitTask(Plugin owner, Runnable task, long due, long period, boolean async) {
        this.owner = owner;
        this.task = task;
        this.due = due;
        this.period = period;
        this.async = async;
    }
}
