package com.velrono.android.module.webview.interfaces;

/**
 * Host fragment events handed on to a web page module.
 */
public interface IFragmentCallback {
    void onHiddenChanged(boolean hidden);

    void doBeforeFinish();
}
