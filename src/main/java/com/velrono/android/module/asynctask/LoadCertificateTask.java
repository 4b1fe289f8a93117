package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.module.facade.DeviceBiz;

/**
 * Loads the device certificate, registering the device first when there is none; succeeds with
 * the device id.
 */
public class LoadCertificateTask extends ListenerTask<String> {

    public LoadCertificateTask(Context ctx, ITaskListener listener) {
        super(ctx, listener);
    }

    @Override
    protected String getContent() throws HttpException {
        String id = new DeviceBiz(ctx).getDeviceId();
        if (TextUtils.isEmpty(id)) {
            throw new HttpException("device registration failed");
        }
        return id;
    }
}
