// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the JD Kepler SDK. There is no JD service and no JD app here: signing in opens a
 * plain local session; the cart is a local one that needs that session (without it the add fails
 * with -2001, "not signed in"); a JD page opens in the device's browser. Answers come on the main
 * thread.
 */
public class KeplerApiManager {
    /** Error code of a cart action without a session. */
    public static final int ERROR_NOT_LOGGED_IN = -2001;
    /** onStatus of openJDUrlPage: handed to the browser / nothing could open it. */
    public static final int STATUS_OPENED_IN_BROWSER = 1;
    public static final int STATUS_FAILED = -1;

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String sessionToken;
    private final Map<String, Integer> cart = new LinkedHashMap<String, Integer>();

    private KeplerApiManager() {
    }

    /** Starts the SDK: it needs an app key and secret, and nothing else here. */
    public static void asyncInitSdk(Application app, String appKey, String keySecret, final AsyncInitListener listener) {
        final boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(keySecret);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    /** The SDK's one service. */
    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void login(Activity activity, final LoginListener<String> listener) {
        final String token = UUID.randomUUID().toString();
        synchronized (this) {
            sessionToken = token;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.authSuccess(token);
            }
        });
    }

    public synchronized void cancelAuth(Context context) {
        sessionToken = null;
        cart.clear();
    }

    /** Adds numbers[i] of skuIds[i] (1 where no number is given) to the local cart. */
    public void add2Cart(Context context, String[] skuIds, int[] numbers, final ActionCallBck callback) {
        final String answer;
        final boolean ok;
        synchronized (this) {
            if (sessionToken == null) {
                ok = false;
                answer = "not signed in";
            } else {
                JSONObject json = new JSONObject();
                try {
                    for (int i = 0; i < skuIds.length; i++) {
                        int n = i < numbers.length ? numbers[i] : 1;
                        Integer old = cart.get(skuIds[i]);
                        cart.put(skuIds[i], (old == null ? 0 : old) + n);
                    }
                    for (Map.Entry<String, Integer> e : cart.entrySet()) {
                        json.put(e.getKey(), e.getValue());
                    }
                } catch (JSONException e) {
                    // keys are non-null strings: cannot happen
                }
                ok = true;
                answer = json.toString();
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onDateCall(0, answer);
                } else {
                    callback.onErrCall(ERROR_NOT_LOGGED_IN, answer);
                }
            }
        });
    }

    /** Opens a JD page; without the JD app it goes to the browser. */
    public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                              OpenAppAction action, int timeout) throws KeplerBufferOverflowException, JSONException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int status;
        try {
            context.startActivity(intent);
            status = STATUS_OPENED_IN_BROWSER;
        } catch (ActivityNotFoundException e) {
            status = STATUS_FAILED;
        }
        if (action != null) {
            action.onStatus(status);
        }
    }
}
