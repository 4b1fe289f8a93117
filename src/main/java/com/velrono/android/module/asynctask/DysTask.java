package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.module.dynamic.UpdateManager2;
import com.velrono.android.module.scripts.ScriptConfig;

/**
 * Fetches the dynamic settings, keeps them in the "dys" setting and starts the script updates
 * they name.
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
            UpdateManager2.getInstance().startUpdate(new ScriptConfig(data));
        }
        return data;
    }
}
