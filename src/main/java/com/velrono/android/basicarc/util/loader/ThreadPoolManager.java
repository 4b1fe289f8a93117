package com.velrono.android.basicarc.util.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The old loader's worker threads; shutDown ends them and the next getInstance starts new ones.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager sInstance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public void shutDown() {
        synchronized (ThreadPoolManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mExecutor.shutdown();
    }
}
