package com.velrono.android.module.webview.module.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;

import org.json.JSONObject;

/**
 * Bridge action "autoFillInfo": {"text": ...} is put on the clipboard, so the user can paste it
 * into the form the page points to.
 */
public class DeliverMessageHandler extends BaseHandler {
    private final Activity mActivity;

    public DeliverMessageHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        String text = null;
        try {
            if (!TextUtils.isEmpty(requestBean.getData())) {
                text = new JSONObject(requestBean.getData()).optString("text", null);
            }
        } catch (Exception e) {
            responseBean.setMsg(ResponseCode.MSG_PARAMETER_PARSE_ERROR);
        }
        if (TextUtils.isEmpty(text) || mActivity == null) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ERROR);
            return responseBean;
        }
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("autoFillInfo", text));
        responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        return responseBean;
    }
}
