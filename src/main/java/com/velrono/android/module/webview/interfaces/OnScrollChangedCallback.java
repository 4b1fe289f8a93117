package com.velrono.android.module.webview.interfaces;

/**
 * Scroll changes of a web view, in pixels.
 */
public interface OnScrollChangedCallback {
    void onScroll(int l, int t, int oldl, int oldt);
}
