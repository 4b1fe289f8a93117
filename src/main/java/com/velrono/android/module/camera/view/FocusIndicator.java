/*
 * Four callbacks a focus display reacts to: start, success, failure and clear.
 */
package com.velrono.android.module.camera.view;

/**
 * @Description : 对焦状态
 */
public interface FocusIndicator {
    void showStart();
    void showSuccess();
    void showFail();
    void clear();
}
