package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.DispatchData;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.DispatchParam;
import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * Asks the server whether (and where) data of a type is to be uploaded; succeeds with DispatchData.
 */
public class DispatchTask extends ListenerTask<DispatchData> {

    private final String mType;

    public DispatchTask(Context ctx, String type, ITaskListener listener) {
        super(ctx, listener);
        mType = type;
    }

    @Override
    protected DispatchData getContent() throws HttpException {
        DispatchParam param = new DispatchParam(ctx);
        param.setSrc(VelronoConfig.FLAG_SRC_ANDROID);
        param.setV(VelronoConfig.APP_VERSION_CODE);
        param.setType(mType);
        param.setApi("http://m.api.shop.example/app/v1/dispatch.htm");
        String data = new TaskApi(ctx).get(param);
        return TextUtils.isEmpty(data) ? null : new DispatchData(data);
    }
}
