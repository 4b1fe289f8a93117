package com.alipay.apmobilesecuritysdk.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The serial task queue drained by QueueDrainer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskQueueTest {

    private static void awaitDrained(TaskQueue queue) throws InterruptedException {
        synchronized (queue) {
            long end = System.currentTimeMillis() + 5000;
            while (queue.isDraining() && System.currentTimeMillis() < end) {
                queue.wait(100);
            }
        }
    }

    @Test
    public void tasksRunInOrderAndTheDrainEndsAlsoAfterATaskThrows() throws Exception {
        TaskQueue queue = new TaskQueue();
        List<Integer> ran = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 5; i++) {
            final int n = i;
            queue.addTask(() -> ran.add(n));
        }
        awaitDrained(queue);
        assertEquals(List.of(0, 1, 2, 3, 4), ran);
        assertFalse(queue.isDraining());

        queue.addTask(() -> {
            throw new IllegalStateException("task fails");
        });
        awaitDrained(queue);
        assertFalse(queue.isDraining());
        queue.addTask(() -> ran.add(5));
        awaitDrained(queue);
        assertEquals(6, ran.size());
    }
}
