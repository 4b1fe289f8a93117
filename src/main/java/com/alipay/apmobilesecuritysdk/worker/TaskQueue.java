package com.alipay.apmobilesecuritysdk.worker;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A serial task queue: the Runnables added run one after another, in order, on one
 * {@link QueueDrainer} thread at a time, which tells the queue when its drain has ended.
 */
public final class TaskQueue {
    final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<>();
    private boolean draining;

    public void addTask(Runnable task) {
        tasks.addLast(task);
        synchronized (this) {
            if (!draining) {
                startDrain();
            }
        }
    }

    public synchronized boolean isDraining() {
        return draining;
    }

    private void startDrain() {
        draining = true;
        new Thread(new QueueDrainer(this), "TaskQueue").start();
    }

    static void onDrainFinished(TaskQueue owner) {
        synchronized (owner) {
            owner.draining = false;
            // A task added while the drainer was leaving its loop still runs.
            if (!owner.tasks.isEmpty()) {
                owner.startDrain();
            }
            owner.notifyAll();
        }
    }
}
