/*
 * Keeps one process-wide holder that reads every camera's CameraInfo once when it is built, picks
 * the first back-facing and front-facing ids, and owns at most one open camera device at a time.
 * open either opens a new device through CameraManager, first releasing any device held for a
 * different id, or reconnects the device already held and reapplies the parameters saved when it
 * was first opened. release closes the device and drops those parameters, so the next open reads
 * them fresh. Failures while opening or reconnecting reach callers as CameraHardwareException.
 */
package com.velrono.android.module.camera;

import android.hardware.Camera;

import java.io.IOException;

/**
 * Stores the camera information and opens it if you need it.
 */
public class CameraHolder {

    public static final String TAG = CameraHolder.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static CameraHolder sHolder;

    public static final int INVALID_CAMERA_ID = -1;

    private int mCameraId = -1;

    //back和front的初始值都是-1
    private int mBackCameraId = -1;
    private int mFrontCameraId = -1;
    private final int mNumberOfCameras;
    //存储cameraInfo
    private final Camera.CameraInfo[] mInfo;//NOSONAR
    private CameraManager.CameraProxy mCameraDevice;
    private Camera.Parameters mParameters;

    /**
     * Created lazily under the class lock, so the camera enumeration in the constructor runs only
     * on the first call.
     */
    public static synchronized CameraHolder getInstance() {
        if (sHolder == null) {
            sHolder = new CameraHolder();
        }
        return sHolder;
    }

    private CameraHolder() {
        mNumberOfCameras = Camera.getNumberOfCameras();
        mInfo = new Camera.CameraInfo[mNumberOfCameras];
        for (int i = 0; i < mNumberOfCameras; i++) {
            mInfo[i] = new Camera.CameraInfo();
            Camera.getCameraInfo(i, mInfo[i]);
        }
        // The first camera with each facing wins, and an id stays -1 when no camera faces that
        // way.
        for (int i = 0; i < mNumberOfCameras; i++) {
            if (mBackCameraId == -1 && mInfo[i].facing ==
                    Camera.CameraInfo.CAMERA_FACING_BACK) {
                mBackCameraId = i;
            } else if (mFrontCameraId == -1 && mInfo[i].facing ==
                    Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
            }
        }
    }

    public synchronized CameraManager.CameraProxy open(int cameraId)
            throws CameraHardwareException {
        // Only one device is held, so asking for another id releases the current one and resets
        // mCameraId before opening.
        if (mCameraDevice != null && mCameraId != cameraId) {
            mCameraDevice.release();
            mCameraDevice = null;
            mCameraId = -1;
        }

        if (mCameraDevice == null) {
            try {
                mCameraDevice = CameraManager.getInstance().cameraOpen(cameraId);
                mCameraId = cameraId;
            } catch (RuntimeException e) {
                throw new CameraHardwareException(e);
            }
            if (mCameraDevice == null) {
                throw new CameraHardwareException(
                        new Throwable("cameraOpen() returns null!"));
            }
            // Saved so that a later open of the same id can restore these settings after
            // reconnect.
            mParameters = mCameraDevice.getParameters();
        } else {
            try {
                mCameraDevice.reconnect();
            } catch (IOException e) {
                throw new CameraHardwareException(e);
            }
            mCameraDevice.setParameters(mParameters);
        }

        return mCameraDevice;
    }

    public synchronized void release() {
        if (mCameraDevice != null) {
            mCameraDevice.release();
            mCameraDevice = null;
            mParameters = null;
            mCameraId = -1;
        }
    }

    public int getNumberOfCameras() {
        return mNumberOfCameras;
    }

    public int getBackCameraId() {
        return mBackCameraId;
    }

    public int getFrontCameraId() {
        return mFrontCameraId;
    }

    public Camera.CameraInfo[] getCameraInfo() {
        return mInfo;
    }
}
