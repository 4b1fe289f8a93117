package com.velrono.android.module.webview.module.jsbridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.EditText;

import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;

import org.json.JSONObject;

/**
 * Bridge action "inputtext": shows a native input box ({"title","placeholder","text"}) and answers
 * later with {"text": what was typed}, or code 210 when the user cancels.
 */
public class InputBoxHandler extends BaseHandler {
    private final IWebViewUI mIWebViewUI;

    public InputBoxHandler(IWebViewUI iWebViewUI) {
        mIWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(@NonNull final JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        responseBean.setEnable(false);
        Context context = mIWebViewUI == null || mIWebViewUI.getParentView() == null
                ? null : mIWebViewUI.getParentView().getContext();
        if (context == null) {
            return responseBean;
        }
        String title = null;
        String hint = null;
        String text = null;
        try {
            if (!TextUtils.isEmpty(requestBean.getData())) {
                JSONObject json = new JSONObject(requestBean.getData());
                title = json.optString("title", null);
                hint = json.optString("placeholder", null);
                text = json.optString("text", null);
            }
        } catch (Exception e) {
            // empty box
        }
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(requestBean, ResponseCode.CODE_RESPONSE_SUCCESS, editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(requestBean, ResponseCode.CODE_RESPONSE_CANCEL_SEND, null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(requestBean, ResponseCode.CODE_RESPONSE_CANCEL_SEND, null);
                    }
                })
                .show();
        return responseBean;
    }

    private void answer(JsRequestBean requestBean, int code, String text) {
        ResponseBean answer = new ResponseBean();
        answer.setCode(code);
        answer.setCd(requestBean.getCd());
        if (text != null) {
            answer.addData("text", text);
        }
        loadCallback(mIWebViewUI, requestBean.getCb(), answer);
    }
}
