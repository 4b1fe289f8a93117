package com.velrono.android.module.camera.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v4.util.Pair;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.List;

/**
 * Camera geometry: the display's rotation, the preview orientation and JPEG rotation that follow
 * from it, and the choice of picture and preview sizes.
 */
@SuppressWarnings("deprecation")
public class CameraUtils {

    private static final double ASPECT_TOLERANCE = 0.05;

    /** The display's rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Camera.CameraInfo getCameraInfo(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (cameraId >= 0) {
            Camera.getCameraInfo(cameraId, info);
        }
        return info;
    }

    /** The preview rotation that shows the camera's picture upright on a display so rotated. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360; // the front camera's preview is mirrored
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** The rotation to write into the JPEG so that it stands upright as the display shows it. */
    public static int getJpegRotation(int cameraId, int displayRotation) {
        Camera.CameraInfo info = getCameraInfo(cameraId);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - displayRotation + 360) % 360;
        }
        return (info.orientation + displayRotation) % 360;
    }

    /**
     * The first preferred (width, height) that the camera supports, in the order preferred;
     * null when none is or nothing is preferred.
     */
    public static Camera.Size findPictureSize(Activity activity, List<Pair<Integer, Integer>> preferred,
                                              List<Camera.Size> supported) {
        if (preferred == null || supported == null) {
            return null;
        }
        for (Pair<Integer, Integer> want : preferred) {
            for (Camera.Size size : supported) {
                if (want.first != null && want.second != null
                        && size.width == want.first && size.height == want.second) {
                    return size;
                }
            }
        }
        return null;
    }

    /**
     * The preview size of the target aspect ratio whose height is nearest the screen's short side;
     * when none has that ratio, the size nearest in height alone.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int targetHeight = Math.min(dm.widthPixels, dm.heightPixels);
        if (targetHeight <= 0) {
            targetHeight = sizes.get(0).height;
        }
        Camera.Size optimal = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        if (optimal == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimal;
    }
}
