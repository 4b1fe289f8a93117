/*
 * Connects H5 pages in a WebView to the Baichuan trade SDK. Each public entry point reads its
 * options from a url's query string and opens an item, the cart or a page through AlibcTrade. It
 * then answers the page by injecting a call to the page's scb or fcb JavaScript callback. The
 * taoke entry points pack the url into a BCParam and ask the server through goShop for a missing
 * union id. They then build the SDK parameters and run showJumpLayer, invokeBCClient (SDK login if
 * needed) and alibcTradeShow, in that order. goShop and showJumpLayer share the singleton's
 * JumpLayerManager, so createInstance must run first.
 */
package com.velrono.android.basicarc.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.layer.jumplayer.JumpLayerManager;
import com.velrono.android.module.receiver.BaseBroadCastReceiver;
import com.velrono.android.module.webview.interfaces.UrlHttpListener;
import com.velrono.android.module.webview.model.bean.GoshopResponse;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.android.module.webview.task.GoshopTask;
import com.velrono.android.module.webview.ui.activity.BrowserThridActivity;
import com.velrono.android.module.webview.util.UrlBusiness;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里百川Sdk管理
 * 以下接口都返回一个int:
 * {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_NATIVE 打开手机淘宝}---
 * {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_H5 打开H5页}---
 * {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_NATIVE_CANCEL 手机淘宝取消}---
 *{@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_NATIVE_FAILURE 手机淘宝出错}---
 * {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_ERROR 打开失败}...
 *
 */

@NBSInstrumented
public class AlibabaSDKManager {

    /**
     * Log tag for the error lines written when a pid cannot supply an ad zone id.
     */
    public static final String TAG = "czy";
    /**
     * Singleton set by createInstance. goShop and showJumpLayer dereference it without a null
     * check, so it must exist before any taoke flow starts.
     */
    private static AlibabaSDKManager instance;
    /**
     * Jump layer shared across one taoke flow. goShop creates it and pre-starts it, and
     * showJumpLayer attaches a callback and starts it. The callback, or an already finished layer,
     * resets it to null so that the next goShop may start a fresh one.
     */
    private JumpLayerManager mJumpLayerManager;
    /**
     * Application context taken in the constructor, so the process-wide singleton keeps no
     * Activity alive. It is also the context the logout receiver is registered with.
     */
    private Context mContext;
    /**
     * Default pid that BCParam.Builder uses when the url carries no pid and its flag is not budou.
     * Like any pid, it is split on underscores, and its fourth segment can serve as the ad zone
     * id.
     */
    public static final String PID_VELRONO = "mm_10000000_1000000_100000000";
    /**
     * Default pid chosen instead of PID_VELRONO when the url's flag parameter equals budou.
     */
    private static final String PID_BUDOU = "mm_20000000_0_0";
    /**
     * Separator that buildTradeResultStr places between order ids; the trailing one is cut off.
     */
    public static final String SPLIT_DOT = ",";
    public static final String SPLIT_TAB = "TAB";
    public static final String CB = "cb";

    /**
     * viewType values the Builder recognises. Only BAICHUAN_H5_VIEW gives OpenType.H5; this value,
     * any other value or no value gives OpenType.Native.
     */
    private static final String TAOBAO_NATIVE_VIEW = "taobaoNative";
    private static final String BAICHUAN_H5_VIEW = "baichuanH5";

    /**
     * Flow type passed down to alibcTradeShow to pick which analytics record is written. Page
     * flows log the url under su, and item flows log the item id under id.
     */
    private static final int TYPE_SHOW_PAGE = 1;
    private static final int TYPE_SHOW_ITEM = 2;

    /**
     * Accepts only dotted JavaScript identifiers such as cart.onDone or $cb_1. A value with
     * parentheses, quotes, spaces, semicolons or a leading digit, such as 1x or a;b, fails the
     * match. jsCallbackName then returns null and no callback is injected.
     */
    private static final Pattern JS_CALLBACK_NAME = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

    /**
     * Receives the int returned by AlibcTrade.show in alibcTradeShow. It receives
     * RESULT_CODE_ERROR instead when goShop reports an exception or yields a null union id.
     */
    public interface EVokeResultListener {
        int RESULT_CODE_NATIVE = 0;
        int RESULT_CODE_H5 = 1;
        int RESULT_CODE_NATIVE_CANCEL = 10004;
        int RESULT_CODE_NATIVE_FAILURE = 10005;
        int RESULT_CODE_ERROR = -1;

        /**
         * @param resultCode 评估值：{@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_NATIVE 唤起手机淘宝评估值为0}、
         *                   {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_H5 唤起百川H5评估值为1}、
         *                   {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_NATIVE_CANCEL用户取消唤起手机淘宝评估值为10004}、
         *                   {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_NATIVE_FAILURE手机淘宝唤起失败评估值为10005}、
         *                   {@link com.velrono.android.basicarc.manager.AlibabaSDKManager.EVokeResultListener#RESULT_CODE_ERROR 百川跳转失败评估值为-1}
         */
        void onResult(int resultCode);
    }

    /**
     * Lazily creates the singleton with the application context. Later calls return the first
     * instance and ignore their argument.
     */
    public static AlibabaSDKManager createInstance(Context ctx) {
        if (instance == null) {
            synchronized (AlibabaSDKManager.class) {
                instance = new AlibabaSDKManager(ctx);
            }
        }
        return instance;
    }

    /**
     * Registers the logout receiver at construction, so the SDK session is ended whenever the app
     * broadcasts a logout while this singleton exists.
     */
    private AlibabaSDKManager(Context ctx) {
        mContext = ctx.getApplicationContext();
        registLogoutReceiver();
    }

    /**
     * Uses LocalBroadcastManager, so only Const.ACTION_LOGOUT_SUCCESS intents sent in-process
     * through that manager reach mLogoutReceiver.
     */
    private void registLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.ACTION_LOGOUT_SUCCESS);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLogoutReceiver, filter);
    }

    /**
     * Ends the SDK login session when the app's own account logs out. Both callbacks are empty, so
     * the outcome of the SDK logout is not reported anywhere.
     */
    private BroadcastReceiver mLogoutReceiver = new BaseBroadCastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            logout(new AlibcLoginCallback() {

                @Override
                public void onSuccess(int code) {
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
    };

    /**
     * Reports the SDK's login state, which invokeBCClient checks before every taoke open. This is
     * separate from the app's own OAuth check in goShop.
     */
    public static boolean checklogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    /**
     * Starts the SDK login on a newly started thread rather than the caller's. The callback is
     * delivered by the SDK; BCLoginCallback uses it to continue a pending open.
     */
    public static void showLogin(final AlibcLoginCallback callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                AlibcLogin.getInstance().showLogin(callBack);
            }
        }.start();
    }

    public static void logout(AlibcLoginCallback callBack) {
        AlibcLogin.getInstance().logout(callBack);
    }

    /**
     * Opens an item detail page as H5 with the url's title, reading the itemId, title, scb and fcb
     * query parameters. An empty url does nothing. No taoke params are passed and SDK login is not
     * checked first.
     */
    public static void addItem2Cart(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            final Parameters parameters = UrlUtils.getParamsFromUrl(url);
            String title = parameters.getParameter("title");
            String openItemId = parameters.getParameter("itemId");
            // Callback names are filtered through jsCallbackName. An invalid or missing name
            // becomes null, and the TextUtils.isEmpty checks in the callbacks then skip injection.
            final String scb = jsCallbackName(parameters.getParameter("scb"));
            final String fcb = jsCallbackName(parameters.getParameter("fcb"));
            AlibcBasePage page = new AlibcDetailPage(openItemId);
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.H5);
            showParams.setTitle(title);
            // The two null arguments are the taoke params and the extra map. The callback fires
            // later and reaches the page through the captured webview.
            AlibcTrade.show(activity, webview, webViewClient, webChromeClient, page, showParams, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    if (!TextUtils.isEmpty(scb)) {
                        String result = buildTradeResultStr(tradeResult);
                        // For example, scb shop.ok with one successful order 7 gives
                        // javascript:(function() {shop.ok({"paySuccessOrders":"7"})})(). When
                        // buildTradeResultStr returns an empty string, the callback is called with
                        // no arguments.
                        String js = "javascript:(function() {" + scb + "(" + result + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(fcb)) {
                        // 当有错误发生，回调fcb给H5页面
                        // 加入js注入
                        String js = "javascript:(function() {" + fcb + "(" + code + "," + Utils.generateJsParamStr(msg) + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }
            });

        }
    }

    /**
     * Same H5 detail flow as addItem2Cart, with taoke params added from the url's taokepid and
     * taokeunionid parameters and subPid always null. These values reach the SDK exactly as read;
     * they skip the DES decoding that BCParam.Builder applies to pid.
     */
    public static void addTaoKeItem2Cart(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            final Parameters parameters = UrlUtils.getParamsFromUrl(url);
            String title = parameters.getParameter("title");
            String openItemId = parameters.getParameter("itemId");
            final String scb = jsCallbackName(parameters.getParameter("scb"));
            final String fcb = jsCallbackName(parameters.getParameter("fcb"));
            AlibcBasePage page = new AlibcDetailPage(openItemId);
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.H5);
            showParams.setTitle(title);

            //为taoke提供的参数
            //pid（淘宝联盟的pid），unionId（淘宝联盟namespace，用户可以采用传mm_XXXX_XXXX_XXXX或者XXXX），subPid（为自由参数，会在报表中反映）
            String pid = parameters.getParameter("taokepid");
            String unionId = parameters.getParameter("taokeunionid");
            AlibcTaokeParams taokeParams = new AlibcTaokeParams();
            taokeParams.setPid(pid);
            taokeParams.setUnionId(unionId);
            taokeParams.setSubPid(null);

            AlibcTrade.show(activity, webview, webViewClient, webChromeClient, page, showParams, taokeParams, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    if (!TextUtils.isEmpty(scb)) {
                        String result = buildTradeResultStr(tradeResult);
                        String js = "javascript:(function() {" + scb + "(" + result + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(fcb)) {
                        String js = "javascript:(function() {" + fcb + "(" + code + "," + Utils.generateJsParamStr(msg) + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }
            });

        }
    }

    /**
     * Opens an item detail page as H5 from the url's itemId, with no title and no taoke params.
     * Results are reported to the page as in addItem2Cart.
     */
    public static void showItemDetail(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Parameters parameters = UrlUtils.getParamsFromUrl(url);
            String itemId = parameters.getParameter("itemId");
            final String scb = jsCallbackName(parameters.getParameter("scb"));
            final String fcb = jsCallbackName(parameters.getParameter("fcb"));
            AlibcBasePage page = new AlibcDetailPage(itemId);
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setOpenType(OpenType.H5);
            AlibcTrade.show(activity, webview, webViewClient, webChromeClient, page, showParams, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    if (!TextUtils.isEmpty(scb)) {
                        String result = buildTradeResultStr(tradeResult);
                        String js = "javascript:(function() {" + scb + "(" + result + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(fcb)) {
                        String js = "javascript:(function() {" + fcb + "(" + code + "," + Utils.generateJsParamStr(msg) + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }
            });
        }
    }

    /**
     * Taoke item entry point. It records a bc_show_detail event with the raw url and builds a
     * BCParam. If the url lacks unionId, it fetches one through goShop before showing. An empty
     * url does nothing; otherwise the listener may receive the SDK's open result or
     * RESULT_CODE_ERROR.
     */
    public static void showTaokeItemDetailByItemId(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, final Activity activity, final String url, EVokeResultListener listener) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> eventData = new HashMap<String, String>();
            eventData.put("url", url);
            // The event is recorded before parsing, so a url whose parameters yield no BCParam is
            // still counted.
            UserActLogCenter.onEvent(activity, "bc_show_detail", eventData);
            Parameters parameters = UrlUtils.getParamsFromUrl(url);
            final BCParam bcParam = new BCParam.Builder().build(parameters);
            // build returns null only when url parsing gave null parameters; nothing further
            // happens then.
            if (bcParam != null) {
                bcParam.setResultListener(listener);
                if (TextUtils.isEmpty(bcParam.getUnid())) {
                    // Passes a null item url, so goShop builds a detail url from the item id. The
                    // sid read here defaults to 712 when the url had none or an unparsable one.
                    goShop(activity, null, bcParam.getItemId(), bcParam.getLc(), bcParam.getSid(), new InnerGoShopListener() {
                        @Override
                        public void onSuccess(String suUrl, String unid, long itemId, String goshop, String aid, String zoneid, String appkey, String trackingid) {
                            // Only a null unid counts as failure; an empty one is stored and the
                            // flow continues. Each returned field overrides the url's value only
                            // when non-empty (itemId only when positive), so server values win
                            // over url values.
                            if (unid == null) {
                                onException(-1, "");
                            } else {
                                bcParam.setUnid(unid);
                                if (!TextUtils.isEmpty(aid)) {
                                    bcParam.setPid(aid);
                                }
                                if (!TextUtils.isEmpty(goshop)) {
                                    bcParam.setGoshop(goshop);
                                }
                                if (itemId > 0) {
                                    bcParam.setItemId(itemId);
                                }
                                if (!TextUtils.isEmpty(zoneid)) {
                                    bcParam.setZoneid(zoneid);
                                }
                                if (!TextUtils.isEmpty(appkey)) {
                                    bcParam.setAppkey(appkey);
                                }
                                if (!TextUtils.isEmpty(trackingid)) {
                                    bcParam.setTrackingid(trackingid);
                                }
                                // A non-empty sdk url from the server switches this item flow to
                                // the page flow, which opens that url with AlibcPage. Otherwise
                                // the item detail is opened by id.
                                if (!TextUtils.isEmpty(suUrl)) {
                                    bcParam.setUrl(suUrl);
                                    internalShowPage(webview, webViewClient, webChromeClient, activity, bcParam);
                                } else {
                                    internalShowTaokeItemDetailByItemId(webview, webViewClient, webChromeClient, activity, bcParam);
                                }
                            }
                        }

                        // Reached for app not logged in (code 0, nologin), a server error, a null
                        // response and a null unid; all collapse to RESULT_CODE_ERROR.
                        @Override
                        public void onException(int code, String msg) {
                            if (bcParam.getResultListener() != null) {
                                bcParam.getResultListener().onResult(EVokeResultListener.RESULT_CODE_ERROR);
                            }
                        }
                    });
                } else {
                    // The url already carried a union id, so there is no server round trip. goshop
                    // stays whatever the url gave, and a non-empty goshop still routes through the
                    // jump layer.
                    internalShowTaokeItemDetailByItemId(webview, webViewClient, webChromeClient, activity, bcParam);
                }
            }
        }
    }

    /**
     * Builds AlibcTaokeParams and an isv_code map from a resolved BCParam and opens the item by
     * its numeric id. appkey falls back to VelronoConfig.TAOBAO_APP_ID, and the ad zone id falls
     * back to the fourth underscore segment of pid.
     */
    private static void internalShowTaokeItemDetailByItemId(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, final Activity activity, @NonNull final BCParam param) {
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.setPid(param.getPid());
        taokeParams.setUnionId(param.getUnid());
        taokeParams.setSubPid(null);
        // extraParams is set to a fresh map, so taokeAppkey is its only entry.
        taokeParams.extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(param.getAppkey())) {
            taokeParams.extraParams.put("taokeAppkey", param.getAppkey());
        } else {
            taokeParams.extraParams.put("taokeAppkey", VelronoConfig.TAOBAO_APP_ID);
        }
        if (!TextUtils.isEmpty(param.getZoneid())) {
            taokeParams.setAdzoneid(param.getZoneid());
        } else {
            // Example: pid mm_1_2_3 splits into mm, 1, 2 and 3 and gives ad zone 3. A pid with
            // fewer than four segments, such as mm_1_2, or with an empty fourth segment only logs
            // an error and leaves the ad zone unset.
            String[] pid_strs = param.getPid().split("_");
            if (pid_strs.length < 4 || TextUtils.isEmpty(pid_strs[3])) {
                VelronoLog.e(TAG, "Pid Is Error! Please check it!");
            } else {
                taokeParams.setAdzoneid(pid_strs[3]);
            }
        }
        // isv_code carries the union id to the SDK in the extra map; the same union id is recorded
        // as unid by the analytics event.
        HashMap map = new HashMap();
        map.put("isv_code", param.getUnid());
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(param.getViewType());
        // An itemId that was never parsed stays 0, so the detail page is then requested for id 0.
        AlibcBasePage page = new AlibcDetailPage(String.valueOf(param.itemId));

        // These lines only log the values chosen above, repeating the same fallbacks without
        // changing state. Any change to the fallback rules has to be mirrored here for the log to
        // stay accurate.
        VelronoLog.d("BCSDK", "Pid: " + param.pid);
        VelronoLog.d("BCSDK", "UnionId:" + param.unid);
        VelronoLog.d("BCSDK", "SubPid: " + "null");
        if (!TextUtils.isEmpty(param.getAppkey())) {
            VelronoLog.d("BCSDK", "taokeAppkey:" + param.getAppkey());
        } else {
            VelronoLog.d("BCSDK", "taokeAppkey:" + VelronoConfig.TAOBAO_APP_ID);
        }
        if (!TextUtils.isEmpty(param.getZoneid())) {
            VelronoLog.d("BCSDK", "adzoneid:" + param.getZoneid());
        } else {
            String[] pid_strs = param.getPid().split("_");
            if (pid_strs.length < 4 || TextUtils.isEmpty(pid_strs[3])) {
                VelronoLog.e(TAG, "Pid Is Error! Please check it!");
            } else {
                VelronoLog.d("BCSDK", "adzoneid:" + pid_strs[3]);
            }
        }
        VelronoLog.d("BCSDK", "isv_code:" + map.toString());
        VelronoLog.d("BCSDK", "AlibcBasePage ItemId:" + param.itemId);
        // An empty goshop means no jump layer, so the SDK is invoked directly. Otherwise
        // showJumpLayer runs the layer first and invokes the SDK when the layer finishes.
        if (TextUtils.isEmpty(param.getGoshop())) {
            invokeBCClient(webview, webViewClient, webChromeClient, activity, showParams, taokeParams, page, map, param, TYPE_SHOW_ITEM);
        } else {
            showJumpLayer(webview, webViewClient, webChromeClient, activity, param, showParams, taokeParams, map, page, TYPE_SHOW_ITEM);

        }

    }

    /**
     * Result of goShop. onSuccess passes the server's sdk url, union id, item id, the goshop link
     * that was requested, the ad id (used as pid), zone id, app key and tracking id. onException
     * passes an error code and message.
     */
    private interface InnerGoShopListener {
        public void onSuccess(String suUrl, String unid, long itemId, String goshop, String aid, String zoneid, String appkey, String trackingid);

        public void onException(int code, String msg);

    }

    /**
     * Asks the server for taoke data for an item or url through GoshopTask, showing a pre-layer
     * while the request runs. It requires app OAuth and otherwise reports code 0 with nologin at
     * once. If the shared jump layer from an earlier call is still running, no request is made and
     * the listener is not called.
     */
    private static void goShop(Context context, String itemUrl, long itemId, String lc, int shopId, final InnerGoShopListener listener) {
        if (!Utils.isUserOAuthValid()) {
            if (listener != null) {
                listener.onException(0, "nologin");
            }
            return;
        }
        // With an empty item url, a detail url is formed from the item id; for example, 42 gives
        // detail.htm?id=42. showPage passes its page url with item id 0, so it reaches this branch
        // only when that url is empty.
        String detailUrl = TextUtils.isEmpty(itemUrl) ? "http://h5.m.taobao.com/awp/core/detail.htm?id=" + itemId : itemUrl;
        UrlBean urlBean = new UrlBean();
        // The request is tagged with id 712, the same value getSid defaults to.
        urlBean.setId("712");
        urlBean.setUrl(detailUrl);
        urlBean.setPid(itemId);
        urlBean.setLcOutside(lc);
        if (Utils.isUserOAuthValid()) {
            urlBean.setUid("" + VelronoApplication.userAuthdata.id);
        }
        // Starts a new layer only when none exists or the last one finished; the pre-layer is
        // keyed by the sid as a string. showJumpLayer later picks up this same manager.
        if (instance.mJumpLayerManager == null || instance.mJumpLayerManager.isFinished()) {
            instance.mJumpLayerManager = new JumpLayerManager(context);
            instance.mJumpLayerManager.startPreLayer(String.valueOf(shopId));
            final String goshop;
            // A url that already is a goshop link is completed in place. Otherwise a goshop link
            // is built for it, and a positive item id appends &pid=<itemId>; for example, itemId
            // 42 adds &pid=42.
            if (WebUtils.isGoshop(urlBean.getUrl())) {
                goshop = UrlBusiness.completeGoshop(urlBean);
            } else {
                goshop = UrlBusiness.buildGoshop(urlBean) + (itemId > 0 ? "&pid=" + itemId : "");
            }

            // Maps the server response to InnerGoShopListener, treating a null response as
            // exception -1. The union id is taken from outcode, or, when that is empty, from the
            // unid query parameter of the response's location url.
            UrlHttpListener<GoshopResponse> innerListener = new UrlHttpListener<GoshopResponse>() {
                @Override
                public void onSuccess(GoshopResponse url) {
                    if (url == null) {
                        onException(-1, "");
                    } else {
                        if (listener != null) {
                            String unid = url.getOutcode();
                            String zoneId = url.getZoneId();
                            String appKey = url.getAppKey();
                            String trackingId = url.getTrackingId();

                            // getSafeLong turns the response pid into the item id; callers use it
                            // only when it is positive.
                            long itemId = Utils.getSafeLong(url.getPid());
                            String suUrl = url.getSdk();
                            if (TextUtils.isEmpty(unid)) {
                                String location = url.getLocation();
                                if (!TextUtils.isEmpty(location)) {
                                    Parameters params = UrlUtils.getParamsFromUrl(location);
                                    if (params != null) {
                                        unid = params.getParameter("unid");
                                    }
                                }
                            }
                            // The response's ad id is passed where callers expect a pid, and it
                            // replaces BCParam's pid when non-empty.
                            listener.onSuccess(suUrl, unid, itemId, goshop, url.getAdId(), zoneId, appKey, trackingId);
                        }
                    }
                }

                @Override
                public void onException(int code, String msg) {
                    if (listener != null) {
                        listener.onException(code, msg);
                    }
                }
            };
            // The result arrives through innerListener, not as a return value.
            GoshopTask task = new GoshopTask(context, goshop);
            task.setListener(innerListener);
            task.execute2();
        }
    }


    /**
     * Opens the SDK's cart page as H5. The url supplies only scb and fcb, and results are reported
     * to the page as in addItem2Cart.
     */
    public static void showCart(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Parameters parameters = UrlUtils.getParamsFromUrl(url);
            final String scb = jsCallbackName(parameters.getParameter("scb"));
            final String fcb = jsCallbackName(parameters.getParameter("fcb"));
            AlibcShowParams params = new AlibcShowParams();
            params.setOpenType(OpenType.H5);
            AlibcBasePage page = new AlibcMyCartsPage();
            AlibcTrade.show(activity, webview, webViewClient, webChromeClient, page, params, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    if (!TextUtils.isEmpty(scb)) {
                        String result = buildTradeResultStr(tradeResult);
                        String js = "javascript:(function() {" + scb + "(" + result + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(fcb)) {
                        String js = "javascript:(function() {" + fcb + "(" + code + "," + Utils.generateJsParamStr(msg) + ")})()";
                        if (webview != null) {
                            WebUtils.loadJs(webview, js);
                        }
                    }
                }
            });
        }
    }


    /**
     * Taoke page entry point, like showTaokeItemDetailByItemId except that the target is the url
     * parameter of the given url. Without unionId, goShop is asked about that url with item id 0.
     * A server sdk url replaces the target; without one, the flow falls to the item detail path
     * using whatever item id the server or url supplied.
     */
    public static void showPage(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, String url, EVokeResultListener listener) {
        if (!TextUtils.isEmpty(url)) {
            Parameters parameters = UrlUtils.getParamsFromUrl(url);
            final BCParam bcParam = new BCParam.Builder().build(parameters);
            if (bcParam != null) {
                bcParam.setResultListener(listener);
                if (TextUtils.isEmpty(bcParam.getUnid())) {
                    goShop(activity, bcParam.getUrl(), 0, bcParam.getLc(), bcParam.getSid(), new InnerGoShopListener() {
                        @Override
                        public void onSuccess(String suUrl, String unid, long itemId, String goshop, String aid, String zoneid, String appkey, String trackingid) {
                            if (unid == null) {
                                onException(-1, "");
                            } else {
                                bcParam.setUnid(unid);
                                if (!TextUtils.isEmpty(aid)) {
                                    bcParam.setPid(aid);
                                }
                                if (!TextUtils.isEmpty(goshop)) {
                                    bcParam.setGoshop(goshop);
                                }
                                if (itemId > 0) {
                                    bcParam.setItemId(itemId);
                                }
                                if (!TextUtils.isEmpty(zoneid)) {
                                    bcParam.setZoneid(zoneid);
                                }
                                if (!TextUtils.isEmpty(appkey)) {
                                    bcParam.setAppkey(appkey);
                                }
                                if (!TextUtils.isEmpty(trackingid)) {
                                    bcParam.setTrackingid(trackingid);
                                }
                                if (!TextUtils.isEmpty(suUrl)) {
                                    bcParam.setUrl(suUrl);
                                    internalShowPage(webview, webViewClient, webChromeClient, activity, bcParam);
                                } else {
                                    internalShowTaokeItemDetailByItemId(webview, webViewClient, webChromeClient, activity, bcParam);
                                }
                            }
                        }

                        @Override
                        public void onException(int code, String msg) {
                            if (bcParam.getResultListener() != null) {
                                bcParam.getResultListener().onResult(EVokeResultListener.RESULT_CODE_ERROR);
                            }
                        }
                    });
                } else {
                    // The union id is known, so the url parameter is opened directly through
                    // AlibcPage.
                    internalShowPage(webview, webViewClient, webChromeClient, activity, bcParam);
                }
            }
        }
    }

    /**
     * Builds the same taoke parameters as internalShowTaokeItemDetailByItemId, but opens
     * param.getUrl() as an AlibcPage with the view type from the url.
     */
    private static void internalShowPage(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, final Activity activity, @NonNull final BCParam param) {
        AlibcShowParams params = new AlibcShowParams(param.getViewType(), false);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.setPid(param.getPid());
        taokeParams.setUnionId(param.getUnid());
        taokeParams.setSubPid(null);
        taokeParams.extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(param.getAppkey())) {
            taokeParams.extraParams.put("taokeAppkey", param.getAppkey());
        } else {
            taokeParams.extraParams.put("taokeAppkey", VelronoConfig.TAOBAO_APP_ID);
        }
        if (!TextUtils.isEmpty(param.getZoneid())) {
            taokeParams.setAdzoneid(param.getZoneid());
        } else {
            // Same ad zone fallback as the item flow: the fourth underscore segment of pid, or an
            // error log and no ad zone.
            String[] pid_strs = param.getPid().split("_");
            if (pid_strs.length < 4 || TextUtils.isEmpty(pid_strs[3])) {
                VelronoLog.e(TAG, "Pid Is Error! Please check it!");
            } else {
                taokeParams.setAdzoneid(pid_strs[3]);
            }
        }

        HashMap map = new HashMap();
        map.put("isv_code", param.getUnid());
        AlibcBasePage page = new AlibcPage(param.getUrl());

        VelronoLog.d("BCSDK", "Pid: " + param.pid);
        VelronoLog.d("BCSDK", "UnionId:" + param.unid);
        VelronoLog.d("BCSDK", "SubPid: " + "null");
        if (!TextUtils.isEmpty(param.getAppkey())) {
            VelronoLog.d("BCSDK", "taokeAppkey:" + param.getAppkey());
        } else {
            VelronoLog.d("BCSDK", "taokeAppkey:" + VelronoConfig.TAOBAO_APP_ID);
        }
        if (!TextUtils.isEmpty(param.getZoneid())) {
            VelronoLog.d("BCSDK", "adzoneid:" + param.getZoneid());
        } else {
            String[] pid_strs = param.getPid().split("_");
            if (pid_strs.length < 4 || TextUtils.isEmpty(pid_strs[3])) {
                VelronoLog.e(TAG, "Pid Is Error! Please check it!");
            } else {
                VelronoLog.d("BCSDK", "adzoneid:" + pid_strs[3]);
            }
        }
        VelronoLog.d("BCSDK", "isv_code:" + map.toString());
        VelronoLog.d("BCSDK", "ViewType:" + param.getViewType());
        VelronoLog.d("BCSDK", "AlibcBasePage url:" + param.getUrl());

        // Same routing as the item flow, tagged TYPE_SHOW_PAGE so that the analytics record stores
        // the url under su.
        if (TextUtils.isEmpty(param.getGoshop())) {
            invokeBCClient(webview, webViewClient, webChromeClient, activity, params, taokeParams, page, map, param, TYPE_SHOW_PAGE);
        } else {
            showJumpLayer(webview, webViewClient, webChromeClient, activity, param, params, taokeParams, map, page, TYPE_SHOW_PAGE);

        }
    }

    /**
     * Runs the jump layer for a goshop link before the SDK opens. When the layer is live it gets a
     * callback: finishing clears the manager and invokes the SDK, and cancelling clears it and
     * closes a BrowserThridActivity. An already finished layer is only cleared; the SDK is then
     * not opened and no listener is told.
     */
    private static void showJumpLayer(final WebView webview, final WebViewClient webViewClient, final WebChromeClient webChromeClient, final Activity activity, @NonNull final BCParam param, final AlibcShowParams params,
                                      final AlibcTaokeParams taokeParams, final HashMap<String, String> map, final AlibcBasePage page, final int type) {
        // Without a manager, as when the union id came from the url and goShop never ran, a new
        // one is created here without startPreLayer.
        if (instance.mJumpLayerManager == null) {
            instance.mJumpLayerManager = new JumpLayerManager(activity);
        }
        if (!instance.mJumpLayerManager.isFinished()) {
            JumpLayerManager.JumpLayerCallback jumpLayerCallback = new JumpLayerManager.JumpLayerCallback() {

                @Override
                public void onFinish() {
                    // Clearing the shared manager before invoking lets the next goShop start a new
                    // layer.
                    instance.mJumpLayerManager = null;
                    invokeBCClient(webview, webViewClient, webChromeClient, activity, params, taokeParams, page, map, param, type);
                }

                @Override
                public void onCancel() {
                    instance.mJumpLayerManager = null;
                    // Only a BrowserThridActivity is closed on cancel; other activities stay open,
                    // and the result listener is not called.
                    if (activity instanceof BrowserThridActivity) {
                        activity.finish();
                    }
                }
            };
            instance.mJumpLayerManager.setCallback(jumpLayerCallback);
            // The callback is set before startLayer, which gets the sid (712 by default) and the
            // goshop link.
            instance.mJumpLayerManager.startLayer(String.valueOf(param.getSid()), param.getGoshop());
        } else {
            instance.mJumpLayerManager = null;
        }
    }

    private static void invokeBCClient(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, final Activity activity, final AlibcShowParams showParams,
                                       final AlibcTaokeParams taokeParams, final AlibcBasePage page, final HashMap<String, String> map,
                                       @NonNull final BCParam param, final int type) {
        // If the SDK is not logged in, the open waits in a BCLoginCallback for the login result;
        // otherwise it opens at once.
        if (!AlibabaSDKManager.checklogin()) {
            showLogin(new BCLoginCallback(webview, webViewClient, webChromeClient, activity, showParams, taokeParams, page, map, param, type));
        } else {
            alibcTradeShow(webview, webViewClient, webChromeClient, activity, showParams, taokeParams, page, map, param, type);
        }
    }

    /**
     * Holds a pending open across the asynchronous SDK login. The WebView, clients and Activity
     * are weak references, so a pending login does not keep a closed screen reachable; the SDK
     * parameters and BCParam are held strongly.
     */
    private static class BCLoginCallback implements AlibcLoginCallback {
        private WeakReference<WebView> mWebViewRef;
        private WeakReference<WebViewClient> mWebViewClientRef;
        private WeakReference<WebChromeClient> mWebChromeClientRef;
        private WeakReference<Activity> mActivityRef;
        private AlibcShowParams mShowParams;
        private AlibcTaokeParams mTaokeParams;
        private AlibcBasePage mPage;
        private HashMap<String, String> mMap;
        private BCParam mParam;
        private int mType;

        public BCLoginCallback(WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                               AlibcBasePage page, HashMap<String, String> map, @NonNull BCParam param, int type) {
            mWebViewRef = new WeakReference(webview);
            mWebViewClientRef = new WeakReference(webViewClient);
            mWebChromeClientRef = new WeakReference(webChromeClient);
            mActivityRef = new WeakReference(activity);
            mShowParams = showParams;
            mTaokeParams = taokeParams;
            mPage = page;
            mMap = map;
            mParam = param;
            mType = type;
        }

        @Override
        public void onSuccess(int code) {
            WebView webview = mWebViewRef.get();
            WebViewClient webViewClient = mWebViewClientRef.get();
            WebChromeClient webChromeClient = mWebChromeClientRef.get();
            Activity activity = mActivityRef.get();
            // The Activity may have been collected if the user left during login; then nothing
            // opens and the listener is not called.
            if (activity != null) {
                alibcTradeShow(webview, webViewClient, webChromeClient, activity, mShowParams, mTaokeParams, mPage, mMap, mParam, mType);
            }

        }

        /**
         * A failed login is reported to the page's fcb, and the open is still attempted afterwards
         * when the Activity is reachable.
         */
        @Override
        public void onFailure(int code, String msg) {
            String fcb = mParam.getFcb();
            WebView webview = mWebViewRef.get();
            WebViewClient webViewClient = mWebViewClientRef.get();
            WebChromeClient webChromeClient = mWebChromeClientRef.get();
            Activity activity = mActivityRef.get();
            if (!TextUtils.isEmpty(fcb)) {
                String js = "javascript:(function() {" + fcb + "(" + code + "," + Utils.generateJsParamStr(msg) + ")})()";
                if (webview != null) {
                    WebUtils.loadJs(webview, js);
                }
            }
            if (activity != null) {
                alibcTradeShow(webview, webViewClient, webChromeClient, activity, mShowParams, mTaokeParams, mPage, mMap, mParam, mType);
            }
        }
    }

    /**
     * Calls AlibcTrade.show and hands its int straight to the listener (see EVokeResultListener
     * for the codes). It then broadcasts ACTION_CALL_THRID_APP with sid 712 and msg open, and
     * writes the bc_show record for the flow type. The broadcast and the record happen whatever
     * the result, including RESULT_CODE_ERROR.
     */
    private static void alibcTradeShow(final WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, final Activity activity, final AlibcShowParams showParams, final AlibcTaokeParams taokeParams,
                                       final AlibcBasePage page, final HashMap<String, String> map, @NonNull final BCParam param, final int type) {
        // BCTradeCallback keeps the page reference for the later trade outcome. The int returned
        // here is the open result, not the trade result.
        int result = AlibcTrade.show(activity, webview, webViewClient, webChromeClient, page, showParams, taokeParams, map, new BCTradeCallback(webview, webViewClient, webChromeClient, activity, showParams, taokeParams, page, map, param, type));
        if (param.getResultListener() != null) {
            param.getResultListener().onResult(result);
        }
        // Sent through the application context, independent of the Activity passed in.
        Intent intent = new Intent(Const.ACTION_CALL_THRID_APP);
        intent.putExtra("sid", 712);
        intent.putExtra("msg", "open");
        LocalBroadcastManager.getInstance(VelronoApplication.instance.getApplicationContext()).sendBroadcast(intent);
        if (type == TYPE_SHOW_PAGE) {
            eventDataShowPage(param, result, activity);
        } else if (type == TYPE_SHOW_ITEM) {
            eventDataShowItem(param, result, activity);
        }
    }

    /**
     * Receives the trade outcome after alibcTradeShow and reads back only the WebView, to inject
     * scb or fcb. On success it first broadcasts ACTION_CALL_THRID_APP with msg trade, so
     * receivers see open at show time and trade after a successful trade.
     */
    private static class BCTradeCallback implements AlibcTradeCallback {
        private WeakReference<WebView> mWebViewRef;
        private WeakReference<WebViewClient> mWebViewClientRef;
        private WeakReference<WebChromeClient> mWebChromeClientRef;
        private WeakReference<Activity> mActivityRef;
        private AlibcShowParams mShowParams;
        private AlibcTaokeParams mTaokeParams;
        private AlibcBasePage mPage;
        private HashMap<String, String> mMap;
        private BCParam mParam;
        private int mType;

        public BCTradeCallback(WebView webview, WebViewClient webViewClient, WebChromeClient webChromeClient, Activity activity, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                               AlibcBasePage page, HashMap<String, String> map, @NonNull BCParam param, int type) {
            mWebViewRef = new WeakReference(webview);
            mWebViewClientRef = new WeakReference(webViewClient);
            mWebChromeClientRef = new WeakReference(webChromeClient);
            mActivityRef = new WeakReference(activity);
            mShowParams = showParams;
            mTaokeParams = taokeParams;
            mPage = page;
            mMap = map;
            mParam = param;
            mType = type;
        }

        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            Intent intent = new Intent(Const.ACTION_CALL_THRID_APP);
            intent.putExtra("sid", 712);
            intent.putExtra("msg", "trade");
            LocalBroadcastManager.getInstance(VelronoApplication.instance.getApplicationContext()).sendBroadcast(intent);
            if (!TextUtils.isEmpty(mParam.getScb())) {
                String result = buildTradeResultStr(tradeResult);
                String js = "javascript:(function() {" + mParam.getScb() + "(" + result + ")})()";
                WebView webview = mWebViewRef.get();
                if (webview != null) {
                    WebUtils.loadJs(webview, js);
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            if (!TextUtils.isEmpty(mParam.getFcb())) {
                String js = "javascript:(function() {" + mParam.getFcb() + "(" + code + "," + Utils.generateJsParamStr(msg) + ")})()";
                WebView webview = mWebViewRef.get();
                if (webview != null) {
                    WebUtils.loadJs(webview, js);
                }
            }
        }
    }

    /**
     * Page-flow record: the target url as su, plus union id, pid, the open result code, and appkey
     * and adzoneid resolved with the same fallbacks as the open. An unusable pid simply omits
     * adzoneid, with no error log. Sent as a bc_show event.
     */
    private static void eventDataShowPage(BCParam param, int result, Activity activity) {
        Map<String, String> eventData = new HashMap<String, String>();
        eventData.put("su", param.getUrl());
        eventData.put("unid", param.getUnid());
        eventData.put("pid", param.getPid());
        eventData.put("open_result", String.valueOf(result));
        if (!TextUtils.isEmpty(param.getAppkey())) {
            eventData.put("appkey", param.getAppkey());
        } else {
            eventData.put("appkey", VelronoConfig.TAOBAO_APP_ID);
        }
        if (!TextUtils.isEmpty(param.getZoneid())) {
            eventData.put("adzoneid", param.getZoneid());
        } else {
            String[] pid_strs = param.getPid().split("_");
            if (pid_strs.length >= 4 && !TextUtils.isEmpty(pid_strs[3])) {
                eventData.put("adzoneid", pid_strs[3]);
            }
        }
        eventData.put("trackingId", param.getTrackingid());
        UserActLogCenter.onEvent(activity, "bc_show", eventData);
    }

    /**
     * Item-flow record, identical to eventDataShowPage except that the item id is stored under id
     * instead of the url under su.
     */
    private static void eventDataShowItem(BCParam param, int result, Activity activity) {
        Map<String, String> eventData = new HashMap<String, String>();
        eventData.put("id", String.valueOf(param.itemId));
        eventData.put("unid", param.getUnid());
        eventData.put("pid", param.getPid());
        eventData.put("open_result", String.valueOf(result));
        if (!TextUtils.isEmpty(param.getAppkey())) {
            eventData.put("appkey", param.getAppkey());
        } else {
            eventData.put("appkey", VelronoConfig.TAOBAO_APP_ID);
        }
        if (!TextUtils.isEmpty(param.getZoneid())) {
            eventData.put("adzoneid", param.getZoneid());
        } else {
            String[] pid_strs = param.getPid().split("_");
            if (pid_strs.length >= 4 && !TextUtils.isEmpty(pid_strs[3])) {
                eventData.put("adzoneid", pid_strs[3]);
            }
        }
        eventData.put("trackingId", param.getTrackingid());
        UserActLogCenter.onEvent(activity, "bc_show", eventData);
    }


    /**
     * Mutable bundle for one taoke request. Builder fills it from url parameters, and goShop
     * results later overwrite it field by field. The show methods read it, and the callbacks read
     * scb, fcb and the listener from it.
     */
    private static class BCParam {
        private long itemId;
        private String unid;
        private String source;
        private String itemType;
        private OpenType viewType;
        private String url;
        /**
         * The url as first parsed; setUrl can later replace url with a server sdk url, leaving
         * originUrl unchanged.
         */
        private String originUrl;
        private String pid;
        private String zoneid;//广告位id，即adzoneId
        /**
         * Source id for goShop's pre-layer and the jump layer; 0 means unset.
         */
        private int sid;
        private String lc;
        private String scb;
        private String fcb;
        private String goshop;
        private EVokeResultListener resultListener;
        private String appkey;
        private String trackingid;

        public void setZoneid(String zoneid) {
            this.zoneid = zoneid;
        }

        public String getZoneid() {
            return zoneid;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setTrackingid(String trackingid) {
            this.trackingid = trackingid;
        }

        public String getTrackingid() {
            return trackingid;
        }

        public EVokeResultListener getResultListener() {
            return resultListener;
        }

        public void setResultListener(EVokeResultListener listener) {
            this.resultListener = listener;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setUnid(String unid) {
            this.unid = unid;
        }

        public String getSource() {
            return source;
        }

        public String getItemType() {
            return itemType;
        }

        public long getItemId() {
            return itemId;
        }

        public String getUnid() {
            return unid;
        }

        public OpenType getViewType() {
            return viewType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getLc() {
            return lc;
        }

        public String getScb() {
            return scb;
        }

        public String getFcb() {
            return fcb;
        }

        /**
         * A missing or unparsable sid is stored as 0 and replaced with 712 on first read, and the
         * default is then kept in the field.
         */
        public int getSid() {
            if (sid == 0) {
                sid = 712;
            }
            return sid;
        }

        public void setGoshop(String goshop) {
            this.goshop = goshop;
        }

        public String getGoshop() {
            return goshop;
        }

        /**
         * Builder holds a single BCParam, so calling build twice on the same Builder fills and
         * returns the same object.
         */
        public static class Builder {
            BCParam param = new BCParam();

            /**
             * Returns null only for null parameters; otherwise it returns a param whose missing
             * fields are left null or 0.
             */
            public BCParam build(Parameters parameters) {
                if (parameters == null) {
                    return null;
                }
                param.itemType = parameters.getParameter("itemType");
                param.goshop = parameters.getParameter("goshop");
                // The item id comes from itemId or, when itemId is empty, from the pid query
                // parameter of the goshop link; for example, goshop ...?pid=42 gives 42. A
                // non-numeric value is printed and leaves 0, and a non-numeric itemId does not
                // fall back to goshop.
                String itemIdStr = parameters.getParameter("itemId");
                if (!TextUtils.isEmpty(itemIdStr)) {
                    try {
                        param.itemId = Long.parseLong(itemIdStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(param.goshop)) {
                    Parameters p = UrlUtils.getParamsFromUrl(param.goshop);
                    itemIdStr = p.getParameter("pid");
                    if (!TextUtils.isEmpty(itemIdStr)) {
                        try {
                            param.itemId = Long.parseLong(itemIdStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                param.originUrl = param.url = parameters.getParameter("url");
                boolean isBudou = "budou".equals(parameters.getParameter("flag"));
                // Callback names pass the same identifier filter as in the non-taoke methods.
                param.scb = jsCallbackName(parameters.getParameter("scb"));
                param.fcb = jsCallbackName(parameters.getParameter("fcb"));
                // A missing or non-numeric sid throws and is ignored, which leaves 0 for getSid's
                // default.
                try {
                    param.sid = Integer.parseInt(parameters.getParameter("sid"));
                } catch (Exception e) {

                }

                String pidTemp = parameters.getParameter("pid");
                String zoneidEncode = parameters.getParameter("zoneId");
                String appkeyEncode = parameters.getParameter("appkey");
                String viewTypeStr = parameters.getParameter("viewType");
                if (BAICHUAN_H5_VIEW.equals(viewTypeStr)) {
                    param.viewType = OpenType.H5;
                } else if (TAOBAO_NATIVE_VIEW.equals(viewTypeStr)) {
                    param.viewType = OpenType.Native;
                } else {
                    param.viewType = OpenType.Native;
                }
                // With no pid in the url, the flag picks PID_BUDOU or PID_VELRONO. A pid, zoneId
                // or appkey given in the url is decoded with DES.decodeValue using the same key
                // string for all three; zoneId and appkey stay null when absent.
                if (TextUtils.isEmpty(pidTemp)) {
                    if (isBudou) {
                        pidTemp = PID_BUDOU;
                    } else {
                        pidTemp = PID_VELRONO;
                    }
                } else {
                    pidTemp = DES.decodeValue("DES_KEY_PLACEHOLDER", pidTemp);
                }
                param.pid = pidTemp;
                if (!TextUtils.isEmpty(zoneidEncode)) {
                    param.zoneid = DES.decodeValue("DES_KEY_PLACEHOLDER", zoneidEncode);
                }
                if (!TextUtils.isEmpty(appkeyEncode)) {
                    param.appkey = DES.decodeValue("DES_KEY_PLACEHOLDER", appkeyEncode);
                }
                // unionId decides whether the taoke flows call goShop; an empty value means the
                // server is asked.
                param.unid = parameters.getParameter("unionId");
                param.lc = parameters.getParameter("lc");
                param.source = parameters.getParameter("sourceinner");
                return param;
            }
        }
    }

    /**
     * Returns the name unchanged when it matches JS_CALLBACK_NAME, and null for null or any other
     * value. Callers test emptiness, so null means no callback is injected.
     */
    private static String jsCallbackName(String name) {
        if (name == null || !JS_CALLBACK_NAME.matcher(name).matches()) {
            return null;
        }
        return name;
    }

    /**
     * Turns the SDK trade result into a JSON string for the scb callback. It has keys
     * payFailedOrders and paySuccessOrders, each a comma-joined list present only when that list
     * is non-empty. A null result or null pay result yields an empty string, and with both lists
     * empty the output is {}.
     */
    private static String buildTradeResultStr(AlibcTradeResult tradeResult) {
        if (tradeResult == null) {
            return "";
        }
        JSONObject jsonObj = new JSONObject();
        AliPayResult result = tradeResult.payResult;
        if (result == null) {
            return "";
        }
        List failedList = result.payFailedOrders;
        String failedStr = "";
        if (failedList != null && failedList.size() > 0) {
            // Example: orders 11 and 22 build 11,22, with a trailing comma; the substring drops
            // that last comma to give 11,22.
            for (int i = 0; i < failedList.size(); i++) {
                failedStr = failedStr + failedList.get(i) + SPLIT_DOT;
            }
            try {
                jsonObj.putOpt("payFailedOrders", failedStr.substring(0, failedStr.length() - 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List successList = result.paySuccessOrders;
        String successStr = "";
        if (successList != null && successList.size() > 0) {
            for (int i = 0; i < successList.size(); i++) {
                successStr = successStr + successList.get(i) + SPLIT_DOT;
            }
            try {
                jsonObj.putOpt("paySuccessOrders", successStr.substring(0, successStr.length() - 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // jsonObj is a JSONObject, so the string is produced by
        // NBSJSONObjectInstrumentation.toString.
        return !(jsonObj instanceof JSONObject) ? jsonObj.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObj);
    }

}
