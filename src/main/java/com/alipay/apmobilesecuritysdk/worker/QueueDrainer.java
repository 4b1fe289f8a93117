/*
 * Runs on a worker thread, emptying the owner's task deque front to back at default priority, then
 * always notifies the owner that draining finished.
 */
package com.alipay.apmobilesecuritysdk.worker;

import android.os.Process;
import android.util.Log;

final class QueueDrainer implements Runnable {
    final TaskQueue owner;

    QueueDrainer(TaskQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(0);
            while (!this.owner.tasks.isEmpty()) {
                Runnable firstTask = (Runnable) this.owner.tasks.pollFirst();
                if (firstTask != null) {
                    firstTask.run();
                }
            }
        } catch (Exception e) {
            Log.w("QueueDrainer", "drain failed", e);
        } finally {
            TaskQueue.onDrainFinished(this.owner);
        }
    }
}
