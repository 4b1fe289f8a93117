/*
 * Connects the JD Kepler SDK to the cart flow. install starts the SDK and marks "544" as enabled
 * or disabled in CartManager, and try2Add2Cart checks a request, adds its SKUs and reports a
 * CartRecord.Info through TradeCallback. A lazily created single instance holds the decoded app
 * key and secret, plus a main-looper Handler used for toasts. When the SDK reports an account
 * error, the helper logs in through JDKeplerAPI and, on success, repeats the whole add with the
 * same arguments.
 */
package com.velrono.android.module.addcart;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;

public class JDKepler {

    /**
     * Bound to the main looper, so runnables posted from SDK callbacks run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Decoded once, when Lazy first loads. install passes both values to JDKeplerAPI.init, which
     * starts nothing unless both are non-empty.
     */
    private final String mAppKey    = DES.decodeValue("", "");
    private final String mKeySecret = DES.decodeValue("", "");

    private JDKepler(){}

    public static class JDKeplerHelper {

        public static boolean install() {
            // Returns false, with no callback, when either key is empty; in that case "544" is
            // neither added to nor removed from the enabled list. Otherwise the later outcome
            // updates that list and is logged.
            return JDKeplerAPI.init(Lazy.INSTANCE.mAppKey, Lazy.INSTANCE.mKeySecret, new CartManager.InitCallback() {
                @Override
                public void onSuccess() {
                    CartManager.initSuccess("544");
                    VelronoLog.i(CartManager.CART_TAG, CartManager.obtainTip(R.string.jd_kepler_success_init));
                }

                @Override
                public void onFailure(int code, String info) {
                    CartManager.initFailed("544");
                    VelronoLog.e(CartManager.CART_TAG, CartManager.obtainTip(R.string.jd_kepler_exception_init));
                }
            });
        }

        public static void logout() {
            JDKeplerAPI.logout();
        }

        /**
         * Fails at once, returning false, only when skus is missing or empty. Otherwise it returns
         * true right after dispatch, without checking whether JDKeplerAPI.add2Cart actually
         * started, so a missing SDK manager means true comes back and no callback follows.
         */
        static boolean try2Add2Cart(final CartRecord.Info info, final Activity activity, final TradeCallback callback) {
            boolean result = false;
            final String sId = info.getsId();
            final String[] skus = info.getSkus();
            if (skus == null || skus.length == 0) {
                if (null != callback) {
                    callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_FAILED, 
                            CartManager.obtainTip(R.string.jd_kepler_exception_sku)));
                }
                return result;
            }

            int[] oriNbs = info.getNbs();
            // Missing counts default to a single item: skus {"s1"} with no counts sends numbers
            // {1}.
            if (oriNbs == null || oriNbs.length == 0) {
                //默认购买一个
                oriNbs = new int[]{1};
            }
            final int[] nbs = oriNbs;

            JDKeplerAPI.add2Cart(skus, nbs, new CartManager.ActionCallback() {
                @Override
                public boolean onSuccess(int code, String info) {
                    if (null != callback) {
                        // The success result echoes the request's sId, skus and counts; the SDK's
                        // info string is dropped.
                        callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_SUCCESS, skus, nbs, "success"));
                    }
                    return true;
                }

                // errorCode is not used; error, the SDK message, is reused both for the toast and
                // for the failed result.
                void onAccountError(int errorCode, final String error) {
                    JDKeplerAPI.login(activity, new CartManager.LoginCallback<String>() {
                        @Override
                        public void onAuthSuccess(@Nullable String token) {
                            //登录成功后重新加入购物车
                            JDKeplerHelper.try2Add2Cart(info, activity, callback);
                        }

                        @Override
                        public void onAuthFailed(int code, String errorMsg) {
                            // Posted to the main-looper Handler so the toast is shown on the UI
                            // thread whichever thread delivers onAuthFailed.
                            Lazy.INSTANCE.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VelronoApplication.instance, error, Toast.LENGTH_SHORT).show();
                                }
                            });
                            if (null != callback) {
                                callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_FAILED, skus, nbs, error));
                            }
                        }
                    });
                }

                @Override
                public boolean onError(int code, final String error) {
                    // These SDK codes reach this method unchanged from JDKeplerAPI.add2Cart and
                    // lead to login and retry instead of an immediate failure. Any other code
                    // reports failure with the SDK message.
                    switch (code) {
                        //账号相关错误，需要重新登录
                        case -2001:
                        case 1003:
                        case 1004:
                        case 1022:
                            onAccountError(CartManager.ACTION_FAILED, error);
                            break;
                        default:
                            if (null != callback) {
                                callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_FAILED, skus, nbs, error));
                            }
                            break;
                    }
                    return false;
                }
            });
            return true;
        }

    }

    /**
     * Holder class. INSTANCE, with its keys and Handler, is created only when a helper first reads
     * Lazy.INSTANCE, and class initialization ensures this happens once.
     */
    private static final class Lazy {
        private static final JDKepler INSTANCE = new JDKepler();
    }

}
