package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * Tells the server the device is active (type 0 cold start, 1 return to foreground).
 */
public class DeviceUpdateTask extends ListenerTask<Void> {

    private final int mType;

    public DeviceUpdateTask(Context ctx, int type, ITaskListener listener) {
        super(ctx, listener);
        mType = type;
    }

    @Override
    protected Void getContent() throws HttpException {
        new TaskApi(ctx).post(new SimpleParam(ctx, "http://passport.example/client/device/update", true)
                .put("type", String.valueOf(mType)).put("mc", VelronoConfig.APP_MARKET_ID));
        return null;
    }
}
