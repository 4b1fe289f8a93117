package com.velrono.android.module.anr;

import android.os.Handler;
import android.os.Looper;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the main thread for hangs (ANR): a daemon thread posts a tick to the main thread every
 * few seconds; when a tick is still unhandled after the interval, the main thread's stack is
 * logged as an "anr" event, once per hang.
 */
public class ANRWatchDogManager {

    private static final long INTERVAL_MS = 5000;

    private static ANRWatchDogManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile long mTick;
    private Thread mThread;

    private ANRWatchDogManager() {
    }

    public static synchronized ANRWatchDogManager getInstance() {
        if (sInstance == null) {
            sInstance = new ANRWatchDogManager();
        }
        return sInstance;
    }

    /** Starts the watchdog; later calls do nothing. */
    public synchronized void init() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread("ANRWatchDog") {
            @Override
            public void run() {
                boolean reported = false;
                while (!isInterrupted()) {
                    final long expected = mTick + 1;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTick = expected;
                        }
                    });
                    try {
                        Thread.sleep(INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (mTick != expected) {
                        if (!reported) {
                            reported = true;
                            report();
                        }
                    } else {
                        reported = false;
                    }
                }
            }
        };
        mThread.setDaemon(true);
        mThread.start();
    }

    private void report() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append(e.toString()).append('\n');
            if (sb.length() > 2000) {
                break;
            }
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("stack", sb.toString());
        UserActLogCenter.onEvent(VelronoApplication.instance, "anr", data);
    }
}
