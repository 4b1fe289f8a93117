package com.velrono.android.module.webview.interfaces;

import android.content.Intent;

import com.velrono.android.module.webview.model.bean.WebViewBean;

/**
 * Page business events: data set-up, the first load, title clicks and reload requests. A module
 * returning true from onLoadUrl has taken over the load.
 */
public interface IBizCallback {
    void onInitData(Intent intent, WebViewBean webBean);

    boolean onLoadUrl(String url);

    void onTitleClick();

    boolean reloadWSubscribe();

    void reloadWJssdk();
}
