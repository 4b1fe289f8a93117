/*
 * Serves customizeNavbar by passing parsed title data to the UI's updateArea, and resets that area
 * when CoreHandler reports a page UUID change. Both paths do nothing unless the UI implements
 * ITitleContract.
 */
package com.velrono.android.module.webview.module.jsbridge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.module.webview.interfaces.ITitleContract;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.JsTitleBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;

public class InnerTitleHandler extends BaseHandler {
    private IWebViewUI iWebViewUI;

    public InnerTitleHandler(IWebViewUI iWebViewUI) {
        this.iWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        // With enable off, CoreHandler sends no reply for this action, even when the title update
        // succeeds.
        responseBean.setEnable(false);
        if (iWebViewUI instanceof ITitleContract) {
            String type = requestBean.getAction();
            ITitleContract iTitleContract = (ITitleContract) iWebViewUI;
            if (HandlerType.CUSTOM_BAR_TYPE.equals(type)) {
                String content = requestBean.getData();
                if (!TextUtils.isEmpty(content)) {
                    // parseData returns null when the content fails to parse, and that null is
                    // still passed to updateArea.
                    JsTitleBean jsTitleBean = parseData(content);
                    iTitleContract.updateArea(jsTitleBean);
                }
            }
        }
        return responseBean;
    }

    @Override
    protected void handleRequestFromCoreHandler(JsRequestBean requestBean) {
        if (requestBean == null) {
            return;
        }
        if (HandlerType.PAGE_UUID_CHANGED.equals(requestBean.getAction())
                && iWebViewUI instanceof ITitleContract) {
            ((ITitleContract) iWebViewUI).resetArea();
        }
    }

    private JsTitleBean parseData(String jsInfo) {
        JsTitleBean jsTitleBean = null;
        try {
            jsTitleBean = new JsTitleBean(jsInfo);
        } catch (Exception e) {
            // parse failure yields null
        }
        return jsTitleBean;
    }
}
