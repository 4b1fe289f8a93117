// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush, not served by any registry).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the XG push manager. There is no XG service: registering makes a device token here
 * (kept in the app's preferences), reports it through the callback on the main thread, and sends
 * the feedback broadcast that the app's XGPushBaseReceiver turns into its result callbacks. Tags
 * are kept locally.
 */
public final class XGPushManager {
    private static final String PREFS = "xg_push_stand_in";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private XGPushManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", "");
        if (token.length() == 0) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putBoolean("registered", true).apply();
        final String registered = token;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(registered, 0);
                }
                feedback(context, XGPushBaseReceiver.TYPE_REGISTER, "token", registered);
            }
        });
    }

    public static void unregisterPush(final Context context, final XGIOperateCallback callback) {
        prefs(context).edit().putBoolean("registered", false).apply();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(null, 0);
                }
                feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER, null, null);
            }
        });
    }

    public static void setTag(final Context context, final String tagName) {
        SharedPreferences prefs = prefs(context);
        Set<String> tags = new HashSet<String>(prefs.getStringSet("tags", new HashSet<String>()));
        if (tagName != null) {
            tags.add(tagName);
        }
        prefs.edit().putStringSet("tags", tags).apply();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                feedback(context, XGPushBaseReceiver.TYPE_SET_TAG, "tag_name", tagName);
            }
        });
    }

    private static void feedback(Context context, int type, String key, String value) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("feedback_type", type);
        intent.putExtra("error_code", 0);
        if (key != null) {
            intent.putExtra(key, value);
        }
        context.sendBroadcast(intent);
    }
}
