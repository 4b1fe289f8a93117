package com.velrono.android.module.projectmode.useract;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the action-log window (project mode) open while it runs.
 */
public class FloatWindowService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!MyWindowManager.isWindowShowing()) {
            MyWindowManager.createUserActFloatWindow(getApplicationContext());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        MyWindowManager.removeSmallWindow(getApplicationContext());
        super.onDestroy();
    }
}
