/*
 * Keeps at most one task running at a time. execute queues a wrapped task and starts it only when
 * none is active, and scheduleNext starts the next task or clears active. scheduleNext must be
 * called after each wrapped task ends, or active stays set and the queue stalls.
 */
package tasks;

import app.ui.UiDispatcher;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one after another on another executor; UiDispatcher kind 5 calls scheduleNext
 * when a task ends.
 */
public final class SerialRunner implements Executor {
    public final Executor executor;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private Runnable active;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final synchronized void execute(Runnable task) {
        queue.offer(new UiDispatcher(this, 5, task));
        if (active == null) {
            scheduleNext();
        }
    }

    public final synchronized void scheduleNext() {
        // active becomes null on an empty queue, which lets the next execute start its task at
        // once.
        active = queue.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
