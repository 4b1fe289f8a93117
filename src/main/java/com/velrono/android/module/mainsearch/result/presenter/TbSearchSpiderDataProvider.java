/*
 * Drives a web view to load a search page, runs a configured script in it and turns the JSON the
 * script sends back into product beans. startFetchingData arms a 10-second timeout and loads the
 * URL, and onPageFinished injects the script, whose reply arrives through sendToAndroid on the
 * bridge object named androidInst. A reply with status 0, or an empty one, schedules a retry that
 * injects the script again after a short delay, until data comes or the timeout fires. Results,
 * retries and the timeout are posted to mainThreadhandler. stopFetching sets stopLoading and
 * clears every pending message, so once one outcome is handled the rest of the queued work is
 * dropped.
 */
package com.velrono.android.module.mainsearch.result.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.browsercore.CompactJsResult;
import com.velrono.browsercore.CompactSslErrorHandler;
import com.velrono.browsercore.CompactWebChromeClient;
import com.velrono.browsercore.CompactWebResourceResponse;
import com.velrono.browsercore.CompactWebView;
import com.velrono.browsercore.CompactWebViewClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用webview+JS爬取淘宝搜索的结果
 *
 */
public class TbSearchSpiderDataProvider extends BaseDataProvider {

    /**
     * Status 0 from the script means no data yet and leads to a retry rather than a failure; it is
     * also what optInt yields when the reply has no status field.
     */
    public static final int STAT_ERR_NO_DATA = 0;
    /** java端：返回数据之后 返回的状态为1代表有效 */
    public static final int STAT_SUCCESS = 1;
    /** 返回数据js自己算法错误 */
    public static final int STAT_ERR_JS = 2;
    public static final int STAT_ERR_SSL = 3;
    /**
     * Codes 4 to 6 are the ones passed to onFail: a page load error, the timeout, and a null list
     * from unparseable JSON or an unexpected status.
     */
    public static final int STAT_ERR_WEB = 4;
    public static final int STAT_ERR_TIMEOUT = 5;
    public static final int STAT_ERR_DATA = 6;
    // 前几次重试时的延迟
    private static final int START_DELAY_TIME = 50;
    // 超过短延迟重试次数后的延迟
    private static final int NORMAL_DELAY_TIME = 200;
    // 使用短延迟的最大重试次数
    private static final int MAX_TRY_TIMES = 5;
    // 重新请求
    private static final int MSG_RETRY = 2;
    // 请求超时
    private static final int MSG_TIMEOUT = 3;
    private ITbSearchSpider callbackListener;
    private Context context;
    /**
     * Set false by startFetchingData and true by stopFetching; while true, loadJs injects nothing
     * and a queued success message is dropped.
     */
    private volatile boolean stopLoading = false;
    private CompactWebView webView;
    private static final int MSG_SENDDATA = 1;
    /**
     * Retry delay state, reset by initData for each fetch and advanced by getDelayTime.
     */
    private int mDelayTime = START_DELAY_TIME;
    private int mRetryTimes = 0;

    /**
     * Bound to the looper of the thread that builds the provider; bridge replies are posted here
     * so listener calls run on that thread and not on the JS bridge thread.
     */
    Handler mainThreadhandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SENDDATA) {// 解析数据成功，并把数据传给主线程展示
                @SuppressWarnings("unchecked")
                List<MainSearchProductBean> list = (List<MainSearchProductBean>) msg
                        .obj;
                // A success message that arrives after stopFetching, such as one from an abandoned
                // search, is dropped.
                if (stopLoading) {
                    return false;
                }
                // Stopping before the callback removes the pending timeout, so it cannot report
                // failure after success.
                stopFetching();

                if (callbackListener != null) {
                    // 有回调的再传回去  成功
                    if (list != null) {
                        callbackListener.onSuccess(list);
                    } else {// 失败
                        // A null list covers both malformed JSON and any status other than 0 or 1.
                        callbackListener.onFail(STAT_ERR_DATA, "json parse error");
                    }
                }
            } else if (msg.what == MSG_RETRY) {// 重新搜索
                VelronoLog.d("fjb", "MSG_RETRY");
                UserActLogCenter.onEvent(mContext, "app_search_noresult");// 抓取无数据
                // A retry only injects the script again into the already loaded page; the page is
                // not reloaded.
                loadJs();
            } else if (msg.what == MSG_TIMEOUT) {// 搜索超时
                VelronoLog.d("fjb", "MSG_TIMEOUT");
                // The timeout is the only thing that ends a run of status-0 retries.
                stopFetching();
                if (callbackListener != null) {
                    callbackListener.onFail(STAT_ERR_TIMEOUT, "time out");
                }
            }
            return false;
        }
    });

    public TbSearchSpiderDataProvider(Context context, CompactWebView webView) {
        super(context);
        this.context = context;
        this.webView = webView;
        WebUtils.initWebViewPropety(context, webView);
        // The script reaches sendToAndroid through the name androidInst.
        webView.addJavascriptInterface(new SpiderSearchDataInterface(),
                "androidInst");
        webView.setWebViewClientEx(new SpiderWebViewClient());
        try {
            // A failure to install the chrome client is ignored; only alert suppression is lost.
            webView.setWebChromeClientEx(new SpiderWebChrome());
        } catch (Exception e) {

        }
    }

    @Override
    public void destroy() {
        super.destroy();
        stopFetching();
        unRegisterITbSearchSpider();
    }

    public boolean startFetchingData(String url, ITbSearchSpider callbackListener) {
        boolean started = false;
        if (webView != null && url != null) {
            stopLoading = false;
            this.callbackListener = callbackListener;

            // Clearing the queue first drops any timeout or retry left from a previous fetch
            // before the new 10-second timeout is posted.
            mainThreadhandler.removeCallbacksAndMessages(null);
            mainThreadhandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 10000);

            webView.stopLoading();
            // initData resets the retry count so each fetch starts again with the short delays.
            initData();
            webView.loadUrl(url);

            started = true;
        }
        // Returns false, without touching the listener or the timers, when the view or the URL is
        // null.
        return started;
    }

    private void initData() {
        mDelayTime = START_DELAY_TIME;
        mRetryTimes = 0;
    }

    public void stopFetching() {
        stopLoading = true;

        if (webView != null) {
            try {
                // 防止报NullPointerException错误
                webView.stopLoading();
            } catch (NullPointerException e) {

            }
        }
        // Removing all messages cancels the timeout and any queued retry or result.
        mainThreadhandler.removeCallbacksAndMessages(null);
    }

    private void unRegisterITbSearchSpider() {
        if (callbackListener != null) {
            callbackListener = null;
        }
    }


    // 加载淘宝网搜索数据爬虫的JS脚本，该脚本需在已搜索页的WebView中运行才有效
    private void loadJs() {
        // The script is read from the app config on each call; with none configured nothing is
        // injected, which leaves the timeout to end the fetch.
        if (!stopLoading) {
            String js = VelronoApplication.configResource.getTaobao().getCatch_js();
            if (js != null) {
                WebUtils.loadJs(webView, "javascript:"
                        + js);
            }
        }
    }

    // 前六次重试用50毫秒延迟，之后用200毫秒延迟
    private int getDelayTime() {
        // The count stops at 6 once calls leave this branch, so it cannot overflow however long
        // retries run. Within the 10-second timeout, roughly 48 retries at 200 ms follow the six
        // short ones (300 ms), not counting script run time.
        if (mRetryTimes <= MAX_TRY_TIMES) {
            mDelayTime = START_DELAY_TIME;
            mRetryTimes++;
        } else {
            mDelayTime = NORMAL_DELAY_TIME;
        }
        return mDelayTime;
    }

    /**
     * JS 调用 Java 的接口
     *
     */
    @NBSInstrumented
    private final class SpiderSearchDataInterface {
        SpiderSearchDataInterface() {
        }

        @JavascriptInterface
        @org.xwalk.core.JavascriptInterface
        public void sendToAndroid(String json) {

            // An empty reply is treated like status 0 and retried.
            if (json == null || json.length() == 0) {
                mainThreadhandler.sendEmptyMessageDelayed(MSG_RETRY,
                        getDelayTime());
                return;
            }

            List<MainSearchProductBean> list = null;
            int status = -1;
            try {
                // Malformed JSON throws here and leaves status at -1, so it is reported as a
                // failure and not retried.
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(json);
                status = jsonObj.optInt("status");
                jsonObj.optString("info");
                String data = jsonObj.optString("data");
                // Only status 1 is parsed, and data must be a JSON array string; an empty array
                // yields an empty list that still counts as success.
                if (status == STAT_SUCCESS) {
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(data);
                    list = TbSpiderResultParser.parseProductArray(jsonArray, context);
                    if (list == null || list.size() == 0) {
                        UserActLogCenter.onEvent(context, "app_search_nodata");
                    } else {
                        UserActLogCenter.onEvent(context, "app_search_withresult");
                    }
                }

            } catch (JSONException e) {
                // A parse failure after status 1 leaves status at 1, so it is sent on as a null
                // list rather than retried.
                list = null;
            }

            if (status == STAT_ERR_NO_DATA) {// 本次取的数据没有结果，重新来
                mainThreadhandler.sendEmptyMessageDelayed(MSG_RETRY,
                        getDelayTime());
            } else {// 有结果
                Message msg = mainThreadhandler.obtainMessage();
                if (msg == null) {
                    msg = new Message();
                }
                msg.what = MSG_SENDDATA;
                msg.obj = list;
                // The list travels in the message so that parsing happens on the bridge thread
                // while listener calls happen on the handler's thread.
                mainThreadhandler.sendMessage(msg);
            }
        }
    }

    private class SpiderWebViewClient extends CompactWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(CompactWebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedSslError(CompactWebView view,
                                       CompactSslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(CompactWebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Page errors report failure directly, not through the handler, after stopping the
            // fetch.
            stopFetching();
            if (callbackListener != null) {
                callbackListener.onFail(STAT_ERR_WEB, errorCode + ":"
                        + description);
            }
        }

        @Override
        public void onPageFinished(CompactWebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page load injects the script; later attempts inject it again through
            // MSG_RETRY.
            loadJs();
        }

        @Override
        public void onPageStarted(CompactWebView compactWebView, String s) {
            super.onPageStarted(compactWebView, s);

        }

        @Override
        public void onLoadResource(CompactWebView compactWebView, String s) {
            super.onLoadResource(compactWebView, s);

        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public CompactWebResourceResponse shouldInterceptRequest(CompactWebView compactWebView, String s) {
            return super.shouldInterceptRequest(compactWebView, s);

        }
    }

    private class SpiderWebChrome extends CompactWebChromeClient {

        @Override
        public boolean onJsAlert(CompactWebView compactWebView, String url, String message, CompactJsResult result) {
            // Returning true claims every alert as handled, so the view shows no dialog for the
            // page.
            return true;

        }
    }

}
