package com.velrono.android.module.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * What a {@link FrogroundBackgroundReceiver} does with a broadcast.
 */
public interface ReceiverCallback {
    void onReceive(Context context, Intent intent);
}
