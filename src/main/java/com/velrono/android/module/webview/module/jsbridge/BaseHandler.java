package com.velrono.android.module.webview.module.jsbridge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;
import com.velrono.android.module.webview.module.BaseModule;

/**
 * Base of the JS bridge handlers: a page module that answers one bridge action. handleRequest
 * gives the answer (null or disabled when it answers later itself); loadCallback calls the page's
 * callback function with the answer's JSON.
 */
public abstract class BaseHandler extends BaseModule {

    protected void dispatcherRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = handleRequest(requestBean);
        if (responseBean != null && responseBean.isEnabled()) {
            responseBean.setCd(requestBean.getCd());
            loadCallback(null, requestBean.getCb(), responseBean);
        }
    }

    protected abstract ResponseBean handleRequest(@NonNull JsRequestBean requestBean);

    /**
     * Notices from the CoreHandler (e.g. the page uuid changed); none by default.
     */
    protected void handleRequestFromCoreHandler(JsRequestBean requestBean) {
    }

    /**
     * Runs cb(answer) in the page; a callback name that is not a plain (dotted) identifier is
     * dropped.
     */
    protected void loadCallback(IWebViewUI iWebViewUI, String cb, ResponseBean responseBean) {
        if (iWebViewUI == null || responseBean == null || !WebUtils.isJsFunctionName(cb)) {
            return;
        }
        loadJs(iWebViewUI, "javascript:" + cb + "(" + responseBean.toJson() + ")");
    }

    protected void loadJs(IWebViewUI iWebViewUI, String js) {
        if (iWebViewUI != null && !TextUtils.isEmpty(js)) {
            iWebViewUI.loadJs(js);
        }
    }
}
