package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrono.android.basicarc.manager.AlibabaSDKManager;

/**
 * Routes an app-scheme "/app/bc/..." link to the matching Baichuan (Taobao trade SDK) page of
 * AlibabaSDKManager.
 */
public class BaichuanUtils {

    public static void processBaicuanUrl(WebView webView, WebViewClient webViewClient,
                                         WebChromeClient webChromeClient, Activity activity, String url,
                                         AlibabaSDKManager.EVokeResultListener listener) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String path = Uri.parse(url).getPath();
        if ("/app/bc/addCart".equals(path)) {
            AlibabaSDKManager.addItem2Cart(webView, webViewClient, webChromeClient, activity, url);
        } else if ("/app/bc/addTaokeCart".equals(path)) {
            AlibabaSDKManager.addTaoKeItem2Cart(webView, webViewClient, webChromeClient, activity, url);
        } else if ("/app/bc/showDetail".equals(path)) {
            AlibabaSDKManager.showItemDetail(webView, webViewClient, webChromeClient, activity, url);
        } else if ("/app/bc/showTaoKeItemDetail".equals(path)) {
            AlibabaSDKManager.showTaokeItemDetailByItemId(webView, webViewClient, webChromeClient, activity, url, listener);
        } else if ("/app/bc/showCart".equals(path)) {
            AlibabaSDKManager.showCart(webView, webViewClient, webChromeClient, activity, url);
        } else if ("/app/bc/showPage".equals(path)) {
            AlibabaSDKManager.showPage(webView, webViewClient, webChromeClient, activity, url, listener);
        } else {
            VelronoLog.w("BaichuanUtils", "unknown bc path: " + path);
        }
    }
}
