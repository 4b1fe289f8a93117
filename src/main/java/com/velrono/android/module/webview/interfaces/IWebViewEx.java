package com.velrono.android.module.webview.interfaces;

/**
 * Extra abilities of a web view's layout entity: scroll reporting when observable.
 */
public interface IWebViewEx {
    void setObservable(boolean observable);

    void setOnScrollChangedCallback(OnScrollChangedCallback callback);
}
