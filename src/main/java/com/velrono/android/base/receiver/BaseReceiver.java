package com.velrono.android.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver that hands every broadcast to its {@link BaseReceiverCallback}.
 */
public class BaseReceiver extends BroadcastReceiver {

    private BaseReceiverCallback mCallback;

    public BaseReceiver(BaseReceiverCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null && intent != null && intent.getAction() != null) {
            mCallback.onReceive(context, intent);
        }
    }
}
