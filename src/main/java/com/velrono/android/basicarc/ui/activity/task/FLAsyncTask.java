package com.velrono.android.basicarc.ui.activity.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public abstract class FLAsyncTask<Result> extends AsyncTask<Void, Void, Result> implements TraceFieldInterface {

    /**
     * Indicates the current task is in background, with a lower priority for CPU.
     */
    public static int THREAD_PRIORITY_BACKGROUND = 10;

    /**
     * Indicates the current task is in foreground, with a higher priority for CPU.
     */
    public static int THREAD_PRIORITY_FOREGROUND = -2;

    /**
     * Indicates the current task is in default.
     */
    public static int THREAD_PRIORITY_DEFAULT = 0;

    /**
     * Indicates the current task is in background, with a lowest priority for CPU
     */
    @Deprecated
    public static int THREAD_PRIORITY_LOWEST = 19;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * An Executor that can be used to execute tasks in parallel.
     */
    public static final Executor FL_THREAD_POOL_EXECUTOR;
    public static final Executor FL_THREAD_POOL_EXECUTOR_IO = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor FL_SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

    public NBSTraceUnit _nbs_trace;

    private FLWorkerCleaner cleaner;

    public FLAsyncTask() {
        super();
        cleaner = new FLWorkerCleaner();
    }

    public FLAsyncTask(int priority) {
        cleaner = new FLWorkerCleaner();
    }

    static {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        FL_THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    public AsyncTask<Void, Void, Result> executeIO() {
        return NBSAsyncTaskInstrumentation.executeOnExecutor(this, FL_THREAD_POOL_EXECUTOR_IO, new Void[0]);
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    public AsyncTask<Void, Void, Result> execute2() {
        if (Build.VERSION.SDK_INT < 11) {
            return NBSAsyncTaskInstrumentation.execute(this, new Void[0]);
        } else {
            return NBSAsyncTaskInstrumentation.executeOnExecutor(this, FL_THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    public AsyncTask<Void, Void, Result> executeOnSequence() {
        if (Build.VERSION.SDK_INT < 11) {
            return NBSAsyncTaskInstrumentation.execute(this, new Void[0]);
        } else {
            return NBSAsyncTaskInstrumentation.executeOnExecutor(this, FL_SERIAL_EXECUTOR, new Void[0]);
        }
    }


    /**
     * Cancel task and clean it's mess
     */
    public void cancelAndClean() {
        cancel(true);
        cleaner.cleanAfterCanceled();
    }

    /**
     * @return cleaner for task
     */
    public FLWorkerCleaner getCleaner() {
        return cleaner;
    }

    @Override
    public void _nbs_setTrace(NBSTraceUnit unit) {
        try {
            _nbs_trace = unit;
        } catch (Exception e) {
            // ignore
        }
    }

}
