/*
 * Receives broadcast results from the XG push service. Tag, registration and unregistration
 * outcomes are only logged, and notification click and show results are ignored. Pass-through text
 * messages whose content is a JSON array are converted to PullNotify data and handed to
 * PullHandler.
 */
package com.velrono.android.module.push;

import android.content.Context;

import com.velrono.android.basicarc.model.bean.PullNotify;
import com.velrono.android.basicarc.util.VelronoLog;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 信鸽的广播接收器
 */
public class XGMessageReceiver extends XGPushBaseReceiver {
    private static final String TAG = XGMessageReceiver.class
            .getSimpleName();

    @Override
    public void onDeleteTagResult(Context context, int code, String tagName) {
        if (context == null) {
            return;
        }
        // For tag vip this logs "vip"delete success when code is 0, or "vip"delete fail,error:3
        // for code 3.
        String result = "\"" + tagName;
        if (code == 0) {
            result += "\"delete success";
        } else {
            result += "\"delete fail,error:" + code;
        }
        VelronoLog.d(TAG, result);
    }

    @Override
    public void onNotifactionClickedResult(Context arg0, XGPushClickedResult arg1) {
    }

    @Override
    public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
    }

    /**
     * 注册结果
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // A null context or result skips logging; errorCode 0 means success.
        if (context == null || message == null) {
            return;
        }
        String text = null;
        if (errorCode == 0) {
            text = message + "register success";
        } else {
            text = message + "register fail" + ", error:" + errorCode;
        }
        VelronoLog.d(TAG, text);
    }

    @Override
    public void onSetTagResult(Context context, int code, String tagName) {
        if (context == null) {
            return;
        }
        // Produces the same quoted form as delete, e.g. "vip"setting success for code 0.
        String result = "\"" + tagName;
        if (code == 0) {
            result += "\"setting success";
        } else {
            result += "\"setting fail,error:" + code;
        }
        VelronoLog.d(TAG, result);
    }

    /**
     * 接受透传消息
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String customContent = message.getContent();
        if (customContent == null || customContent.length() == 0) {
            return;
        }
        try{
            Object contentValue = new JSONTokener(customContent).nextValue();
            // Content that parses to something other than a JSON array, such as an object or a
            // number, is ignored. Malformed JSON is only printed.
            if (!(contentValue instanceof JSONArray)) {
                return;
            }
            JSONArray contentArray = (JSONArray) contentValue;
            PullNotify[] result = PullNotify.extractFromJsonArray(contentArray);
            PullHandler.handleNotifyData(context, result);
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = null;
        if (errorCode == 0) {
            text = "unregister success";
        } else {
            // The code is appended with no separator, e.g. code 5 logs unregister fail5.
            text = "unregister fail" + errorCode;
        }
        VelronoLog.d(TAG, text);
    }

}
