package com.velrono.android.basicarc.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

/**
 * The app's event bus: an event travels as a local broadcast whose action is the event's class
 * name, with the event itself in the extra "extra_event". Receivers subscribe with an
 * IntentFilter of the event class names they want.
 */
public class EventBusManager {

    public static final String EXTRA_EVENT = "extra_event";

    private static EventBusManager sInstance;

    private Context mContext;

    private EventBusManager() {
    }

    public static synchronized EventBusManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventBusManager();
        }
        return sInstance;
    }

    private LocalBroadcastManager manager(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (mContext == null) {
            mContext = com.velrono.android.application.VelronoApplication.instance;
        }
        return LocalBroadcastManager.getInstance(mContext);
    }

    public void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        manager(context).registerReceiver(receiver, filter);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        manager(context).unregisterReceiver(receiver);
    }

    /** Sends the event to every receiver subscribed to its class; may be called from any thread. */
    public void post(Serializable event) {
        if (event == null) {
            return;
        }
        Intent intent = new Intent(event.getClass().getName());
        intent.putExtra(EXTRA_EVENT, event);
        manager(null).sendBroadcast(intent);
    }
}
