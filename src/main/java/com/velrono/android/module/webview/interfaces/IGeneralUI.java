/*
 * Extends the web-view UI contract with a toast and a check for whether it may show.
 */
package com.velrono.android.module.webview.interfaces;

public interface IGeneralUI extends IWebViewUI {
    void showPrePayBarToast(String tip);
    boolean canShowPrePayBarToast();
}
