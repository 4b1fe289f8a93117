package com.velrono.android.module.webview.interfaces;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.browsercore.CompactWebResourceResponse;
import com.velrono.browsercore.CompactWebView;

/**
 * Lets a module stop a load (onLoadInterrupt true) or answer a resource request itself.
 */
public interface IWebViewIntercept {
    boolean onLoadInterrupt(CompactWebView view, VelronoUrl url);

    CompactWebResourceResponse shouldInterceptRequest(CompactWebView view, String url);
}
