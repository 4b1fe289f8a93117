package com.velrono.android.module.addcart;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;

/**
 * Taobao (shop 712) side of the cart, through the Baichuan SDK (AlibcAPI): start-up, and adding
 * an item (the first sku is the Taobao item id), signing in to Taobao first when needed.
 */
public class Alibc {

    private Alibc() {
    }

    public static class AlibcHelper {

        public static void install() {
            AlibcAPI.init(new CartManager.InitCallback() {
                @Override
                public void onSuccess() {
                    CartManager.initSuccess("712");
                    VelronoLog.i(CartManager.CART_TAG, CartManager.obtainTip(R.string.alibc_success_init));
                }

                @Override
                public void onFailure(int code, String info) {
                    CartManager.initFailed("712");
                    VelronoLog.e(CartManager.CART_TAG, CartManager.obtainTip(R.string.alibc_exception_init));
                }
            });
        }

        static boolean try2Add2Cart(final CartRecord.Info info, final Activity activity, final TradeCallback callback) {
            final String sId = info.getsId();
            final String[] skus = info.getSkus();
            final int[] nbs = info.getNbs();
            if (skus == null || skus.length == 0 || TextUtils.isEmpty(skus[0])) {
                if (null != callback) {
                    callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_FAILED,
                            CartManager.obtainTip(R.string.alibc_exception_item)));
                }
                return false;
            }
            final CartManager.ActionCallback actionCallback = new CartManager.ActionCallback() {
                @Override
                public boolean onSuccess(int code, String msg) {
                    if (null != callback) {
                        callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_SUCCESS, skus, nbs, msg));
                    }
                    return true;
                }

                @Override
                public boolean onError(int code, String msg) {
                    if (null != callback) {
                        callback.onCartResult(CartRecord.fillInfo(sId, CartManager.ACTION_FAILED, skus, nbs, msg));
                    }
                    return false;
                }
            };
            if (AlibcAPI.islogin()) {
                return AlibcAPI.addItem2Cart(skus[0], activity, actionCallback);
            }
            AlibcAPI.showLogin(new CartManager.LoginCallback<String>() {
                @Override
                public void onAuthSuccess(@Nullable String token) {
                    AlibcAPI.addItem2Cart(skus[0], activity, actionCallback);
                }

                @Override
                public void onAuthFailed(int code, @Nullable String msg) {
                    actionCallback.onError(code, msg);
                }
            });
            return true;
        }
    }
}
