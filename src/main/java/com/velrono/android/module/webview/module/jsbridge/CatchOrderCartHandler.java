package com.velrono.android.module.webview.module.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.FillupOrderResult;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;
import com.velrono.android.module.webview.ui.activity.BrowserSimpleActivity;

import org.json.JSONObject;

/**
 * Bridge action "captureOrders": opens the shop's order page ({"url": ...}) in the simple browser,
 * which reads the orders; the page's callback gets {"orders": the captured text} (request 38).
 */
public class CatchOrderCartHandler extends BaseHandler {
    private static final int REQUEST_CAPTURE = 38;
    private final Activity mActivity;
    private final IWebViewUI mIWebViewUI;
    private JsRequestBean mPending;

    public CatchOrderCartHandler(Activity activity, IWebViewUI iWebViewUI) {
        mActivity = activity;
        mIWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        String url = null;
        try {
            if (!TextUtils.isEmpty(requestBean.getData())) {
                url = new JSONObject(requestBean.getData()).optString("url", null);
            }
        } catch (Exception e) {
            // no url
        }
        if (TextUtils.isEmpty(url) || mActivity == null) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ERROR);
            responseBean.setMsg(ResponseCode.MSG_PARAMETER_EMPTY);
            return responseBean;
        }
        responseBean.setEnable(false);
        mPending = requestBean;
        Intent intent = new Intent(mActivity, BrowserSimpleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("bd_type", "/app/action/getTbOrderInfo");
        mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
        return responseBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE || mPending == null) {
            return;
        }
        FillupOrderResult result = data == null ? null : (FillupOrderResult) data.getSerializableExtra("order_info");
        ResponseBean answer = new ResponseBean();
        answer.setCd(mPending.getCd());
        if (result != null && !TextUtils.isEmpty(result.data)) {
            answer.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
            answer.addData("orders", result.data);
        } else {
            answer.setCode(ResponseCode.CODE_RESPONSE_ERROR);
        }
        loadCallback(mIWebViewUI, mPending.getCb(), answer);
        mPending = null;
    }
}
