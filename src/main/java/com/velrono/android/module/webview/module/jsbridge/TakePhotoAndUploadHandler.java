/*
 * Serves the upPic action: it checks the JSON parameters, opens TakePhotoActivity for a result,
 * and later returns the image URL and user data to the page. Parameter errors are reported at once
 * through the callback. A capture that starts is answered only from onActivityResult, using the
 * callback name saved in mJSCallback, so a reply depends on CoreHandler forwarding that result.
 */
package com.velrono.android.module.webview.module.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.camera.TakePhotoActivity;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TakePhotoAndUploadHandler extends BaseHandler{

    public static final String TAG = TakePhotoAndUploadHandler.class.getSimpleName();
    private static final String PARAM_IMAGE = "image";
    private static final String PARAM_UD = "ud";
    private static final String MSG_PARAM_EMPTY = "参数为空";
    private static final String MSG_URL_EMPTY = "上传地址为空";
    private Activity mActivity;
    private IWebViewUI mIWebViewUI;
    // JS 回调函数名称
    private String mJSCallback;

    /**
     * Parameter object that Gson decodes from the request data, with JSON keys taken from the
     * SerializedName values; absent numbers stay 0.
     */
    private static class RequestData {
        @SerializedName("title") String title;
        @SerializedName("tip") String tips;
        @SerializedName("ui_type") String uiType;
        @SerializedName("api") String uploadUrl;
        @SerializedName("cmp_quality") int imageQuality;
        @SerializedName("cmp_width") int imageWidth;
    }

    public TakePhotoAndUploadHandler(Activity activity, IWebViewUI iWebViewUI){
        mActivity = activity;
        mIWebViewUI = iWebViewUI;
    }

    @Override
    protected ResponseBean handleRequest(JsRequestBean bean) {
        // A null request returns null, which CoreHandler treats as no reply.
        if (null == bean) {
            return null;
        }
        ResponseBean responseBean = new ResponseBean();
        if (TextUtils.equals(bean.getAction(), HandlerType.UPLOAD_PIC)) {
            // Enable off stops CoreHandler's own reply, so every answer here goes through
            // reportError or callbackToJS instead.
            responseBean.setEnable(false);
            String jsData = bean.getData();
            mJSCallback = bean.getCb();
            if (null == jsData) {
                reportError(mJSCallback, responseBean, ResponseCode.CODE_RESPONSE_UPLOAD_DATA_NULL, MSG_PARAM_EMPTY);
            } else {
                // Only a missing upload address is checked; title, tip, UI type and sizes are
                // passed on as decoded.
                RequestData requestData = GsonUtils.fromJson(jsData, RequestData.class);
                if (null == requestData) {
                    reportError(mJSCallback, responseBean, ResponseCode.CODE_RESPONSE_UPLOAD_DATA_NULL, MSG_PARAM_EMPTY);
                } else if (TextUtils.isEmpty(requestData.uploadUrl)) {
                    reportError(mJSCallback, responseBean, ResponseCode.CODE_RESPONSE_UPLOAD_PIC_URL_NULL, MSG_URL_EMPTY);
                } else {
                    Intent intent  = TakePhotoActivity.makeIntent(mActivity,
                                                requestData.title,
                                             requestData.tips,
                                             requestData.uploadUrl,
                                             requestData.uiType,
                                             requestData.imageQuality,
                                             requestData.imageWidth);
                    // Request code 70 must match the check in onActivityResult.
                    mActivity.startActivityForResult(intent, 70);
                }
            }
        }
        return responseBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to its own request code. A cancel is only logged, and a null data intent is
        // logged and returned, so in both cases the page gets no reply.
        if (requestCode == 70) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    VelronoLog.d(TAG, "onActivityResult: data is null!");
                    return;
                }
                // The image_url and user_data extras are returned to the page as image and ud. A
                // missing extra leaves that key out, because JSONObject.put with a null value
                // removes the key.
                String pictureUrl = data.getStringExtra("image_url");
                String userData = data.getStringExtra("user_data");
                callbackToJS(pictureUrl, userData);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                VelronoLog.d(TAG, "onActivityResult: user canceled");
            }
        }
    }

    private void callbackToJS(String pictureUrl, String userData) {
        JSONObject param = buildCallbackData(pictureUrl, userData);
        VelronoLog.d(TAG, "onActivityResult: param = " + param.toString());
        ResponseBean responseBean = new ResponseBean();
        responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        // Success code, with the image and ud object as the data.
        responseBean.addData(param);
        loadCallback(mIWebViewUI, mJSCallback, responseBean);
    }

    private JSONObject buildCallbackData(String pictureUrl, String userData) {
        JSONObject param = new JSONObject();
        try {
            param.put(PARAM_IMAGE, pictureUrl);
            param.put(PARAM_UD, userData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Fills in the code and message and sends the reply at once through the given callback.
     */
    private void reportError(String callback, ResponseBean responseBean, int code, String error) {
        responseBean.setCode(code);
        responseBean.setMsg(error);
        loadCallback(mIWebViewUI, callback, responseBean);
    }
}
