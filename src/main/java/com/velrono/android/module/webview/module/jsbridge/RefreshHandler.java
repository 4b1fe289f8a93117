package com.velrono.android.module.webview.module.jsbridge;

import android.support.annotation.NonNull;

import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;

/**
 * Bridge action "reloadWebView": reloads the page.
 */
public class RefreshHandler extends BaseHandler {
    private final IWebViewUI mIWebViewUI;

    public RefreshHandler(IWebViewUI iWebViewUI) {
        mIWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        if (HandlerType.REFRESH_TYPE.equals(requestBean.getAction())) {
            responseBean.setCode(mIWebViewUI != null && mIWebViewUI.refresh()
                    ? ResponseCode.CODE_RESPONSE_SUCCESS : ResponseCode.CODE_RESPONSE_ERROR);
        }
        return responseBean;
    }
}
