/*
 * Serves as the entry point of the add-to-cart module. It keeps the list of shop ids whose SDK
 * reported a successful start, defines the callback interfaces the SDK wrappers report through,
 * and routes a request to the matching helper by its sId. Bad input never throws here: each
 * rejection is sent once to TradeCallback.onCartResult as a CartRecord.Info carrying a localized
 * tip. Tips are read from the application resources through obtainTip.
 */
package com.velrono.android.module.addcart;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;

import java.util.LinkedList;
import java.util.List;

public class CartManager {

    static final String      CART_TAG                = "Cart";

    /**
     * These codes are the codes used in callbacks and CartRecord.Info. JDKeplerAPI passes SDK
     * error codes through to onError unchanged.
     */
    static final int         ACTION_SUCCESS          = 0;
    static final int         ACTION_FAILED           = -1;

    static final String      ERROR_MSG_DEFAULT       = "failed";

    /**
     * initSuccess and initFailed maintain this list without duplicates. obtainEnableCarts returns
     * this same list object, so callers see later changes and can modify it.
     */
    private static List<String> sCART_ENABLE = new LinkedList<>();

    public static final String    PARAMETER_KEY_CD             = "cd";
    public static final String    PARAMETER_KEY_CONFIG         = "cf";
    public static final String    PARAMETER_KEY_CB             = "cb";
    public static final String    PARAMETER_KEY_SID            = "sId";
    public static final String    PARAMETER_KEY_TYPE           = "type";
    public static final String    PARAMETER_KEY_VALUE_ADD      = "add";
    public static final String    PARAMETER_KEY_VALUE_CHECK    = "check";


    /* ------------------------------ 回调 ------------------------------ */

    interface InitCallback {
        void onSuccess();
        void onFailure(int code, String info);
    }


    interface LoginCallback<T> {
        void onAuthSuccess(@Nullable T info);
        void onAuthFailed(int code, @Nullable String info);
    }


    /**
     * JDKeplerAPI ignores the boolean these methods return and hands its own fixed value back to
     * the SDK.
     */
    interface ActionCallback {
        /**
         * 动作成功时的回调
         * @param code      成功代码
         * @param info      成功信息
         */
        boolean onSuccess(int code, String info);

        /**
         * 动作失败时的回调
         * @param code      失败代码
         * @param info      失败信息
         */
        boolean onError(int code, String info);
    }


    /* ------------------------------ Methods ------------------------------ */

    static void initSuccess(String sId) {
        // Empty ids are ignored, and an id already present is not added again, so repeated
        // successful inits leave a single entry.
        if (!TextUtils.isEmpty(sId) && !sCART_ENABLE.contains(sId)) {
            sCART_ENABLE.add(sId);
        }
    }

    static void initFailed(String sId) {
        // Removes the id only if it is present; empty ids are ignored.
        if (!TextUtils.isEmpty(sId) && sCART_ENABLE.contains(sId)) {
            sCART_ENABLE.remove(sId);
        }
    }

    @NonNull
    public static List<String> obtainEnableCarts() {
        return sCART_ENABLE;
    }

    /**
     * Checks run in order: null params, then null context, then an unknown sId. The first failure
     * sends one tip-only result and stops. With a null callback every failure is silent.
     */
    public static void process(CartRecord.Info paramsData, Activity context, TradeCallback callback) {
        //不同的平台对接
        if (null == paramsData) {
            String tip = obtainTip(R.string.ifanli_parameter_parser_exception);
            if (null != callback) {
                callback.onCartResult(CartRecord.fillInfo(tip));
            }
            return;
        }

        if (null == context) {
            String tip = obtainTip(R.string.add_to_cart_context_exception);
            if (null != callback) {
                callback.onCartResult(CartRecord.fillInfo(tip));
            }
            return;
        }

        String sId = paramsData.getsId();
        // sId "712" goes to the Alibc helper and "544" to the JD Kepler helper. Calling equals on
        // the constant keeps a null sId on the else branch.
        if ("712".equals(sId)) {
            Alibc.AlibcHelper.try2Add2Cart(paramsData, context, callback);
        }
        else if ("544".equals(sId)) {
            JDKepler.JDKeplerHelper.try2Add2Cart(paramsData, context, callback);
        }
        else {
            String tip = obtainTip(R.string.ifanli_parameter_sid_exception);
            if (null != callback) {
                callback.onCartResult(CartRecord.fillInfo(tip));
            }
        }
    }


    @NonNull
    public static String obtainTip(int id) {
        // Ids of zero or below return "" without touching resources, and so does a null Resources.
        if (id <= 0) {
            return "";
        }

        Resources resources = VelronoApplication.instance.getResources();
        return resources == null ? "" : resources.getString(id);
    }

}
