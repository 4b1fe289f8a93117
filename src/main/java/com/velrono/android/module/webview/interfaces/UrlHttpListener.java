package com.velrono.android.module.webview.interfaces;

/**
 * Answer of a URL request task: the parsed result, or an error code and message.
 */
public interface UrlHttpListener<T> {
    void onSuccess(T result);

    void onException(int code, String msg);
}
