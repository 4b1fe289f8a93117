package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.PromotionStruct;
import com.velrono.android.basicarc.network.http.HttpException;

/**
 * Fetches the promotions for this device (new device or not, and what woke the app).
 */
public class PromotionTask extends AdapterTask<PromotionStruct> {

    private final boolean mNewDevice;
    private final String mWakeFrom;

    public PromotionTask(Context ctx, boolean newDevice, String wakeFrom, AbstractController.IAdapter<PromotionStruct> adapter) {
        super(ctx, adapter);
        mNewDevice = newDevice;
        mWakeFrom = wakeFrom;
    }

    @Override
    protected PromotionStruct getContent() throws HttpException {
        String data = new TaskApi(ctx).get(new SimpleParam(ctx, "http://m.api.shop.example/app/v1/promotion.htm", false)
                .put("new_device", mNewDevice ? "1" : "0").put("wake_from", mWakeFrom));
        return TaskApi.parse(data, PromotionStruct.class);
    }
}
