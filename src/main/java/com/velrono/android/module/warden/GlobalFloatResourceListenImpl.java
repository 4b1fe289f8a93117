package com.velrono.android.module.warden;

import com.velrono.android.module.asynctask.ITaskListener;

/**
 * Registered with ResourceUtils at start to hear when the configured resources have been handled;
 * the resources carry nothing for the global float, so it leaves everything as it is.
 */
public class GlobalFloatResourceListenImpl implements ITaskListener {

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
    }

    @Override
    public void onFinish() {
    }
}
