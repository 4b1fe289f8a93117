package com.velrono.android.module.webview.module.jsbridge;

import android.support.annotation.NonNull;

import com.velrono.android.basicarc.manager.AlibabaSDKManager;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;

/**
 * Bridge action "shopLoginState": answers {"state": 1} when the shop (Baichuan) session is logged
 * in, else 0.
 */
public class GetTbLoginStatusHandler extends BaseHandler {
    private final IWebViewUI mIWebViewUI;

    public GetTbLoginStatusHandler(IWebViewUI iWebViewUI) {
        mIWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.addData("state", AlibabaSDKManager.checklogin() ? 1 : 0);
        responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        return responseBean;
    }
}
