package com.velrono.android.base.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * What a {@link BaseReceiver} does with the broadcasts it gets.
 */
public interface BaseReceiverCallback {
    void onReceive(Context context, Intent intent);
}
