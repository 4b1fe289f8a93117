package com.velrono.android.module.webview.module.refetchorder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.module.webview.ui.activity.BrowserSimpleActivity;

/**
 * Re-reading a shop's order info (/app/action/getShopOrderInfo): builds the request for the
 * order page (key: the order page URL, qs: its query) and, when one arrives in the background
 * (silent mode), opens it in the simple browser, which hands the order info back.
 */
public class RefetchController {
    public static final String ACTION_REFETCH = "com.velrono.android.action.REFETCH_ORDER";
    private static final int REQUEST_REFETCH = 54;
    private static RefetchController sInstance;
    private boolean mDestroyed;

    public static synchronized RefetchController getInstance() {
        if (sInstance == null) {
            sInstance = new RefetchController();
        }
        return sInstance;
    }

    /**
     * Null when the key is not an order page URL.
     */
    public static Intent getRefetchIntent(String key, String qs, String link) {
        if (TextUtils.isEmpty(key) || !(key.startsWith("http://") || key.startsWith("https://"))) {
            return null;
        }
        String url = key;
        if (!TextUtils.isEmpty(qs)) {
            url = url + (url.contains("?") ? "&" : "?") + qs;
        }
        Intent intent = new Intent(ACTION_REFETCH);
        intent.putExtra("url", url);
        intent.putExtra("key", key);
        intent.putExtra("qs", qs);
        intent.putExtra("ifanli_data", link);
        return intent;
    }

    public static void onReceiveMsg(Activity activity, Intent intent) {
        if (activity == null || intent == null || !ACTION_REFETCH.equals(intent.getAction())
                || getInstance().mDestroyed) {
            return;
        }
        Intent open = new Intent(intent);
        open.setAction(null);
        open.setClass(activity, BrowserSimpleActivity.class);
        open.putExtra("bd_type", "/app/action/getShopOrderInfo");
        activity.startActivityForResult(open, REQUEST_REFETCH);
    }

    public void destroy() {
        mDestroyed = true;
        sInstance = null;
    }
}
