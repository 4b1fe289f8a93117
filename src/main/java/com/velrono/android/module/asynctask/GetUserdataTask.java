package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.UserdataBean;
import com.velrono.android.basicarc.network.http.HttpException;

/**
 * Fetches the signed-in user's data of one kind (e.g. "qcode" free-order codes).
 */
public class GetUserdataTask extends AdapterTask<UserdataBean> {

    private final String mType;

    public GetUserdataTask(Context ctx, AbstractController.IAdapter<UserdataBean> adapter, String type) {
        super(ctx, adapter);
        mType = type;
    }

    @Override
    protected UserdataBean getContent() throws HttpException {
        SimpleParam param = new SimpleParam(ctx, "http://m.api.shop.example/app/v1/userdata.htm", false).put("type", mType);
        if (VelronoApplication.userAuthdata != null) {
            param.put("uid", String.valueOf(VelronoApplication.userAuthdata.id));
            param.put("verify_code", VelronoApplication.userAuthdata.verifyCode);
        }
        String data = new TaskApi(ctx).get(param);
        return TextUtils.isEmpty(data) ? null : new UserdataBean(data);
    }
}
