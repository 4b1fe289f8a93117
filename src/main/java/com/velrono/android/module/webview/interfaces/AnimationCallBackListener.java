package com.velrono.android.module.webview.interfaces;

/**
 * Told when a tip animation has ended.
 */
public interface AnimationCallBackListener {
    void onAnimationEnd();
}
