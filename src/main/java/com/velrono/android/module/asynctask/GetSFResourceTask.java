package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.EntranceSuperfan;
import com.velrono.android.basicarc.manager.FileCache;
import com.velrono.android.basicarc.model.bean.SFResource;
import com.velrono.android.basicarc.network.http.HttpException;

/**
 * Fetches the superfan entrance resource, keeps it in the "sf_resource" file cache and hands it
 * to EntranceSuperfan.
 */
public class GetSFResourceTask extends ListenerTask<SFResource> {

    public GetSFResourceTask(ITaskListener listener) {
        super(VelronoApplication.instance, listener);
    }

    @Override
    protected SFResource getContent() throws HttpException {
        Context context = ctx;
        String data = new TaskApi(context).get(new SimpleParam(context, "http://m.api.shop.example/app/v1/sf/resource.htm", false));
        return TaskApi.parse(data, SFResource.class);
    }

    @Override
    protected void onSuccess(SFResource result) {
        if (result != null) {
            FileCache.get(VelronoApplication.instance).put("sf_resource", result);
            EntranceSuperfan.getInstance().initSFResource(result);
        }
        super.onSuccess(result);
    }
}
