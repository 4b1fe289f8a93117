package com.velrono.android.module.webview.interfaces;

import com.velrono.browsercore.CompactWebView;

/**
 * Chrome client events handed on to a module.
 */
public interface IChromeCallback {
    void onReceivedTitle(CompactWebView view, String title);

    void onProgressChanged(CompactWebView view, int newProgress);
}
