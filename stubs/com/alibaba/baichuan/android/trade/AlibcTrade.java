// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in: opens a trade page. The Taobao app is not on the device the stand-in serves, so a
 * page opens as a web page in the WebView the caller gives (result 1, "H5"); with no WebView it
 * cannot open (result -1, and the callback gets onFailure). No payment ever goes through, so
 * onTradeSuccess never comes.
 */
public final class AlibcTrade {
    public static final int RESULT_H5 = 1;
    public static final int RESULT_ERROR = -1;

    private AlibcTrade() {
    }

    public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
                           WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           final AlibcTradeCallback callback) {
        if (webView != null && page != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.loadUrl(page.genOpenUrl());
            return RESULT_H5;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(RESULT_ERROR, "the Taobao app is not installed");
                }
            });
        }
        return RESULT_ERROR;
    }
}
