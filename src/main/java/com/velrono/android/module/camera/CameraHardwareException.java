package com.velrono.android.module.camera;

/**
 * A wrapper that wraps the exception thrown by {@link android.hardware.Camera#open}.
 */
public class CameraHardwareException extends Exception {
    /**
     * Keeps the original failure as the cause so callers can inspect it.
     */
    public CameraHardwareException(Throwable throwable) {
        super(throwable);
    }
}
