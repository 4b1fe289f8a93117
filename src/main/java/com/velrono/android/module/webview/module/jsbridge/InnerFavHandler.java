package com.velrono.android.module.webview.module.jsbridge;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;

/**
 * Bridge action "collectionOperation": a page added or removed a favourite; the change (the
 * call's data) is broadcast in the app under ACTION_FAV_CHANGED so the favourite lists refresh.
 */
public class InnerFavHandler extends BaseHandler {
    public static final String ACTION_FAV_CHANGED = "com.velrono.android.action.FAV_CHANGED";

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        if (TextUtils.isEmpty(requestBean.getData())) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ERROR);
            responseBean.setMsg(ResponseCode.MSG_PARAMETER_EMPTY);
            return responseBean;
        }
        Intent intent = new Intent(ACTION_FAV_CHANGED);
        intent.putExtra("data", requestBean.getData());
        LocalBroadcastManager.getInstance(VelronoApplication.instance).sendBroadcast(intent);
        responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        return responseBean;
    }
}
