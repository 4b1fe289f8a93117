// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not served by any registry).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in: the app's XG receiver. It is declared in the manifest for the actions below and
 * turns each broadcast into one of the callbacks: ACTION_PUSH_MESSAGE (extras "title", "content",
 * "custom_content") gives onTextMessage; ACTION_FEEDBACK (extra "feedback_type", "error_code",
 * "token"/"tag_name"), which XGPushManager sends, gives the register, unregister and tag results.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static final int TYPE_REGISTER = 1;
    static final int TYPE_UNREGISTER = 2;
    static final int TYPE_SET_TAG = 3;
    static final int TYPE_DELETE_TAG = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(action)) {
            int code = intent.getIntExtra("error_code", 0);
            switch (intent.getIntExtra("feedback_type", 0)) {
                case TYPE_REGISTER:
                    onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra("token")));
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, code);
                    break;
                case TYPE_SET_TAG:
                    onSetTagResult(context, code, intent.getStringExtra("tag_name"));
                    break;
                case TYPE_DELETE_TAG:
                    onDeleteTagResult(context, code, intent.getStringExtra("tag_name"));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
