/*
 * Declares the lifecycle calls and the CameraUI binding that a camera controller implementation
 * must provide.
 */
package com.velrono.android.module.camera.controller;

import com.velrono.android.module.camera.view.CameraUI;

public interface CameraController {

    void resume();

    void pause();

    void stop();

    void destroy();

    void bindView(CameraUI uiView);

    void unbindView();

}
