package com.velrono.android.module.camera;

import android.hardware.Camera;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera and hands out a CameraProxy that runs every camera call, in order, on one
 * camera thread. The "Async" calls return at once; the others wait until the camera has done them.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static CameraManager sInstance;

    private final Handler mCameraHandler;
    private Camera mCamera;
    private CameraProxy mCameraProxy;

    public static synchronized CameraManager getInstance() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
        return sInstance;
    }

    private CameraManager() {
        HandlerThread thread = new HandlerThread("Camera Handler Thread");
        thread.start();
        mCameraHandler = new Handler(thread.getLooper());
    }

    /** Opens the camera of the given id; null when the system gives none. */
    CameraProxy cameraOpen(int cameraId) {
        mCamera = Camera.open(cameraId);
        if (mCamera != null) {
            mCameraProxy = new CameraProxy();
            return mCameraProxy;
        }
        return null;
    }

    /** Runs the step on the camera thread and waits for it; a failure there is thrown here. */
    private void runAndWait(final Runnable step) {
        final RuntimeException[] failure = new RuntimeException[1];
        final ConditionVariable done = new ConditionVariable();
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    failure[0] = e;
                } finally {
                    done.open();
                }
            }
        });
        done.block();
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** The open camera, reached only through the camera thread. */
    public class CameraProxy {

        private CameraProxy() {
        }

        public Camera getCamera() {
            return mCamera;
        }

        public void release() {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                    mCameraProxy = null;
                }
            });
        }

        public void reconnect() throws IOException {
            final IOException[] failure = new IOException[1];
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCamera.reconnect();
                    } catch (IOException e) {
                        failure[0] = e;
                    }
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
        }

        public Camera.Parameters getParameters() {
            final Camera.Parameters[] result = new Camera.Parameters[1];
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    result[0] = mCamera.getParameters();
                }
            });
            return result[0];
        }

        public void setParameters(final Camera.Parameters params) {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    mCamera.setParameters(params);
                }
            });
        }

        public void setPreviewDisplayAsync(final SurfaceHolder holder) {
            mCameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mCamera != null) {
                            mCamera.setPreviewDisplay(holder);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        public void startPreviewAsync() {
            mCameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.startPreview();
                    }
                }
            });
        }

        public void stopPreview() {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    mCamera.stopPreview();
                }
            });
        }

        public void setDisplayOrientation(final int degrees) {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    mCamera.setDisplayOrientation(degrees);
                }
            });
        }

        public void autoFocus(final Camera.AutoFocusCallback cb) {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    mCamera.autoFocus(cb);
                }
            });
        }

        public void cancelAutoFocus() {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    mCamera.cancelAutoFocus();
                }
            });
        }

        public void takePicture2(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                                 final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
            runAndWait(new Runnable() {
                @Override
                public void run() {
                    mCamera.takePicture(shutter, raw, postview, jpeg);
                }
            });
        }
    }
}
