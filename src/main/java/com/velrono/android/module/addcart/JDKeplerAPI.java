/*
 * Adapts the JD Kepler SDK's listeners to the CartManager callback interfaces. Each call first
 * checks its inputs and, except init, whether the web-view service manager exists. It returns
 * whether the SDK call was made; when it returns false, no callback will fire. Init and login
 * failures are reduced to ACTION_FAILED with ERROR_MSG_DEFAULT. Add-to-cart errors keep the SDK's
 * own code and message, so JDKepler can recognize account problems.
 */
package com.velrono.android.module.addcart;

import android.app.Activity;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;

class JDKeplerAPI {

    private JDKeplerAPI(){}

    /**
     * True means asynchronous init was started. The back tag id is set straight afterwards,
     * whether or not init has finished.
     */
    static boolean init(String appKey, String keySecret, final CartManager.InitCallback callback) {
        boolean result = false;
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(keySecret)) {
            result = true;

            KeplerApiManager.asyncInitSdk(VelronoApplication.instance, appKey, keySecret, new AsyncInitListener() {
                @Override
                public void onSuccess() {
                    if (null != callback) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (null != callback) {
                        // The SDK failure carries no details, so a generic code and message are
                        // supplied.
                        callback.onFailure(CartManager.ACTION_FAILED, CartManager.ERROR_MSG_DEFAULT);
                    }
                }
            });

            //设置应用返回标识id
            KeplerGlobalParameter.getSingleton().setJDappBackTagID("YOUR_JD_BACK_TAG_ID");
        }
        return result;
    }


    static void logout() {
        // Cancels the stored authorization when the manager exists; otherwise it does nothing.
        KeplerApiManager manager = KeplerApiManager.getWebViewService();
        if (null != manager) {
            manager.cancelAuth(VelronoApplication.instance);
        }
    }


    /**
     * Returns false when activity is null or no manager is available. The SDK's failure value is
     * replaced by ACTION_FAILED and the default message.
     */
    static boolean login(Activity activity, final CartManager.LoginCallback<String> callback) {
        boolean result = false;
        if (null != activity) {
            KeplerApiManager manager = KeplerApiManager.getWebViewService();
            if (null != manager) {
                result = true;

                manager.login(activity, new LoginListener<String>() {
                    @Override
                    public void authSuccess(String info) {
                        if (null != callback) {
                            callback.onAuthSuccess(info);
                        }
                    }

                    @Override
                    public void authFailed(int value) {
                        if (null != callback) {
                            // The caller always gets the same code and message here, whatever
                            // value the SDK reported.
                            callback.onAuthFailed(CartManager.ACTION_FAILED, CartManager.ERROR_MSG_DEFAULT);
                        }
                    }
                });
            }
        }
        return result;
    }


    /**
     * Requires non-empty skuIds and numbers, but their lengths are not compared with each other.
     * On the data callback the SDK code is replaced by ACTION_SUCCESS.
     */
    static boolean add2Cart(String[] skuIds, int[] numbers, final CartManager.ActionCallback callback) {
        boolean result = false;
        if (null != skuIds && skuIds.length != 0 && null != numbers && numbers.length != 0) {
            KeplerApiManager manager = KeplerApiManager.getWebViewService();
            if (null != manager) {
                result = true;
                manager.add2Cart(VelronoApplication.instance, skuIds, numbers, new ActionCallBck() {
                    @Override
                    public boolean onErrCall(int code, String error) {
                        if (null != callback) {
                            callback.onError(code, error);
                        }
                        // The SDK gets a fixed false here and a fixed true below, whatever the
                        // cart callback returned.
                        return false;
                    }

                    @Override
                    public boolean onDateCall(int code, String info) {
                        if (null != callback) {
                            callback.onSuccess(CartManager.ACTION_SUCCESS, info);
                        }
                        return true;
                    }
                });
            }
        }
        return result;
    }

}
