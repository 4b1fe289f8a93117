package com.velrono.android.module.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's long-running started service: started with the app and stopped by the crash handler,
 * it keeps the process alive while the app is in the background, so that push messages and
 * reminders keep arriving. It does no work of its own.
 */
public class FLService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
