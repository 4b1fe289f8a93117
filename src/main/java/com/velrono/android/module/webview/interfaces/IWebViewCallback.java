package com.velrono.android.module.webview.interfaces;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.browsercore.CompactSslErrorHandler;
import com.velrono.browsercore.CompactWebView;

/**
 * Web view client events handed on to a module. Returning true means the module has handled the
 * event and the modules after it are not asked.
 */
public interface IWebViewCallback {
    void addJavascriptInterface(CompactWebView view);

    boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url);

    boolean onReceivedSslError(CompactWebView view, CompactSslErrorHandler handler, SslError error);

    boolean onReceivedHttpAuthRequest(CompactWebView view, HttpAuthHandler handler, String host, String realm);

    boolean onReceivedError(CompactWebView view, int errorCode, String description, String failingUrl);

    boolean onPageFinished(CompactWebView view, VelronoUrl url);

    boolean onPageStarted(CompactWebView view, VelronoUrl url, Bitmap favicon);

    boolean onLoadResource(CompactWebView view, VelronoUrl url);
}
