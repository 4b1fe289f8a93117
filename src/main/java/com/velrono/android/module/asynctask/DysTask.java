package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;

/**
 * Fetches the dynamic settings and keeps them in the "dys" setting.
 */
public class DysTask extends ListenerTask<String> {

    public DysTask(Context ctx) {
        super(ctx, null);
    }

    @Override
    protected String getContent() throws HttpException {
        String data = new TaskApi(ctx).get(new SimpleParam(ctx, "http://m.api.shop.example/app/v1/dys.htm", false));
        if (!TextUtils.isEmpty(data)) {
            VelronoPerference.saveString(ctx, "dys", data);
        }
        return data;
    }
}
