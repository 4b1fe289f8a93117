package com.velrono.android.module.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Hears the app's foreground and background broadcasts and hands them to its callback.
 */
public class FrogroundBackgroundReceiver extends BaseBroadCastReceiver {

    private final ReceiverCallback mCallback;

    public FrogroundBackgroundReceiver(ReceiverCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mCallback != null) {
            mCallback.onReceive(context, intent);
        }
    }
}
