package com.velrono.android.module.webview.module.jsbridge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;

import org.json.JSONObject;

/**
 * Bridge action "useInternalBrowser": {"options": bits}; bit 0 keeps every link of the page in
 * the app's browser (no outer browser).
 */
public class WebViewFunctionControllerHandler extends BaseHandler {
    private final WebViewBean mBean;

    public WebViewFunctionControllerHandler(WebViewBean bean) {
        mBean = bean;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        String data = requestBean.getData();
        if (mBean == null || TextUtils.isEmpty(data)) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ERROR);
            responseBean.setMsg(ResponseCode.MSG_PARAMETER_EMPTY);
            return responseBean;
        }
        try {
            int options = new JSONObject(data).optInt("options", 0);
            mBean.getDispatcherData().setSwitchOpenOuterBrowser(options);
            responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        } catch (Exception e) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ERROR);
            responseBean.setMsg(ResponseCode.MSG_PARAMETER_PARSE_ERROR);
        }
        return responseBean;
    }
}
