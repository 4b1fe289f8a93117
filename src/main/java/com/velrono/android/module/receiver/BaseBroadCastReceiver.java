package com.velrono.android.module.receiver;

import android.content.BroadcastReceiver;

/**
 * Base of the app's in-code broadcast receivers (event bus subscribers and the like).
 */
public abstract class BaseBroadCastReceiver extends BroadcastReceiver {
}
