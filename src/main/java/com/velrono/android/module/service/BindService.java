package com.velrono.android.module.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.velrono.android.basicarc.manager.UserActLogCenter;

/**
 * Service the main tab screen binds to while it lives. It listens for the "send monitor data"
 * broadcast (sent when the device moves onto wifi) and then uploads the user-action log.
 */
public class BindService extends Service {

    public static final String EXTRA_MONITOR_SEND_RECEIVER = "com.velrono.android.action.monitor_send";

    private final IBinder mBinder = new Binder();

    private final BroadcastReceiver mMonitorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserActLogCenter.getInstance(context).startUploadUserActLog(0, null);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(EXTRA_MONITOR_SEND_RECEIVER);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mMonitorReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMonitorReceiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mMonitorReceiver);
        super.onDestroy();
    }
}
