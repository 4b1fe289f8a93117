/*
 * Wraps the Alibc trade SDK for the add-to-cart module: asynchronous SDK startup followed by
 * global taoke parameters, the login prompt, the login-state check and opening the add-cart page
 * for one item. Every entry point is static and package-private. Outcomes reach the caller only
 * through the CartManager callback interfaces, and the boolean returns only say whether a request
 * was started. Trade results become short strings: a JSON object of joined order numbers on
 * success, and a fastjson-serialized CartRecord.Info on failure. Nothing here checks that init has
 * finished before the other calls run.
 */
package com.velrono.android.module.addcart;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcAddCartPage;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.velrono.android.application.VelronoApplication;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class AlibcAPI {

    /** 淘客Pid */
    private static final String pid = "YOUR_TAOKE_PID";

    /**
     * Static-only helper; the private constructor prevents instances.
     */
    private AlibcAPI(){}

    /**
     * Initialization runs on the application context and returns at once; the outcome arrives
     * later on the callback, and a null callback just means nobody is told.
     */
    static void init(final CartManager.InitCallback callback) {
        AlibcTradeSDK.asyncInit(VelronoApplication.instance, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // The caller's onSuccess runs before setTaokeParams below, so anything done
                    // inside that callback happens before the taoke parameters are installed.
                    callback.onSuccess();
                }
                /** 使用淘客服务 */
                AlibcTaokeParams taokeParams = new AlibcTaokeParams();
                taokeParams.setPid(pid);
                // Union id and sub pid are left empty, so only the pid is supplied.
                taokeParams.setUnionId("");
                taokeParams.setSubPid("");

                /** 设置全局淘客参数 */
                AlibcTradeSDK.setTaokeParams(taokeParams);

            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    /**
     * The SDK login prompt is started from a new background thread, so this returns immediately
     * and the result comes only through the callback. On success the callback receives null,
     * because neither the SDK's integer status nor any user data is passed on.
     */
    static void showLogin(@Nullable final CartManager.LoginCallback<String> callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i) {
                        if (callback != null) {
                            callback.onAuthSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (callback != null) {
                            callback.onAuthFailed(i, s);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Reads the SDK singleton's login state directly; nothing is cached here.
     */
    static boolean islogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    /**
     * Returns false, and never calls back, only when itemId is empty. Otherwise it returns true as
     * soon as the page is requested, and the real outcome comes later through callback.onSuccess
     * or callback.onError.
     */
    static boolean addItem2Cart(@NonNull final String itemId, @NonNull Activity activity, @Nullable final CartManager.ActionCallback callback) {
        boolean result = false;
        if (!TextUtils.isEmpty(itemId)) {
            result = true;

            AlibcBasePage basePage = new AlibcAddCartPage(itemId);

            //显示参数
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.Native);

            AlibcTrade.show(activity, null, null, null,
                    basePage, showParams, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    // buildTradeResultStr gives "" only when the result or its payResult is null.
                    // A payResult with no orders gives "{}", so the "success" fallback is not used
                    // in that case.
                    String resultStr = buildTradeResultStr(alibcTradeResult);
                    if (TextUtils.isEmpty(resultStr)) {
                        resultStr = "success";
                    }
                    if (callback != null) {
                        callback.onSuccess(CartManager.ACTION_SUCCESS, resultStr);
                    }
                }

                /**
                 * 取消支付、支付失败都会回调这里
                 * @param i 错误码
                 * @param s 错误信息
                 */
                @Override
                public void onFailure(int i, String s) {
                    // The caller does not get the raw SDK text. It gets the JSON of a
                    // CartRecord.Info built from the item id, ACTION_FAILED and the SDK message.
                    CartRecord.Info info = CartRecord.fillInfo(itemId, CartManager.ACTION_FAILED, s);
                    String errMsg = JSON.toJSONString(info);
                    if (callback != null) {
                        callback.onError(CartManager.ACTION_FAILED, errMsg);
                    }
                }
            });
        }
        return result;
    }

    /**
     * 通过AlibcTradeResult获取成功和失败的订单号
     */
    private static String buildTradeResultStr(AlibcTradeResult p) {
        if (p == null) {
            return "";
        }

        // jo is filled only with the keys whose order lists are non-empty.
        JSONObject jo = new JSONObject();
        AliPayResult aliPayResult = p.payResult;
        if (aliPayResult == null) {
            return "";
        }

        List<String> payFailedOrderList = aliPayResult.payFailedOrders;

        // Ids are joined with commas and the trailing comma is cut off. For example, ["A1","B2"]
        // builds "A1,B2," and substring gives "A1,B2". The size check keeps substring from running
        // on an empty builder.
        if (payFailedOrderList != null && payFailedOrderList.size() > 0) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < payFailedOrderList.size(); i++) {
                str.append(payFailedOrderList.get(i));
                str.append(",");
            }
            try {
                // If putOpt throws, the exception is only printed and the key is missing from the
                // output.
                jo.putOpt("payFailedOrders", str.substring(0, str.length() - 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<String> paySuccessOrderList = aliPayResult.paySuccessOrders;

        // Joined the same way as the failed orders, under paySuccessOrders. Either key may be
        // absent.
        if (paySuccessOrderList != null && paySuccessOrderList.size() > 0) {
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < paySuccessOrderList.size(); i++) {
                str.append(paySuccessOrderList.get(i));
                str.append(",");
            }
            try {
                jo.putOpt("paySuccessOrders", str.substring(0, str.length() - 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Returns jo as JSON text, for example {"paySuccessOrders":"A1,B2"}, through the NBS
        // instrumentation helper.
        return  NBSJSONObjectInstrumentation.toString(jo);

    }
}
