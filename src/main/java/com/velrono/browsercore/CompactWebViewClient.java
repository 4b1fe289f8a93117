package com.velrono.browsercore;

import android.net.http.SslError;
import android.webkit.HttpAuthHandler;

/**
 * Engine-neutral page-load client of a {@link CompactWebView}, with do-nothing defaults: void
 * callbacks do nothing, boolean callbacks return false and the intercept callbacks return null (the request form asks the URL form),
 * so a subclass overrides only the events it handles.
 */
public class CompactWebViewClient {

    public boolean shouldOverrideUrlLoading(CompactWebView view, String url) {
        return false;
    }

    public void onPageStarted(CompactWebView view, String url) { }

    public void onPageFinished(CompactWebView view, String url) { }

    public void onLoadResource(CompactWebView view, String url) { }

    public void onReceivedError(CompactWebView view, int errorCode, String description, String failingUrl) { }

    /**
     * The default cancels the load, as the platform client does.
     */
    public void onReceivedSslError(CompactWebView view, CompactSslErrorHandler handler, SslError error) {
        if (handler != null) {
            handler.cancel();
        }
    }

    public boolean onReceivedHttpAuthRequest(CompactWebView view, HttpAuthHandler handler, String host, String realm) {
        return false;
    }

    public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, String url) {
        return null;
    }

    /**
     * The default answers by the request's URL.
     */
    public CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, CompactWebResourceRequest request) {
        return request == null ? null : shouldInterceptRequest(view, request.getUrl());
    }
}
