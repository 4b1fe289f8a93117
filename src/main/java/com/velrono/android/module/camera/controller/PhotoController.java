/*
 * Drives one still-photo capture on the legacy android.hardware.Camera API. A background thread
 * opens the camera and starts the preview, and a main-thread Handler finishes the setup. The
 * shutter, the focus overlay and the JPEG callback then carry the shot through to a processed
 * Bitmap. bindView starts the open thread and wires listeners to the CameraUI, and pause cancels
 * and joins that thread before it stops the preview and releases the camera. mCameraState is
 * shared across the callbacks and gates shutter presses and preview stops, while
 * mTakePictureAfterFocus holds a shot back until the autofocus result arrives.
 */
package com.velrono.android.module.camera.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.velrono.android.module.camera.CameraHardwareException;
import com.velrono.android.module.camera.CameraHolder;
import com.velrono.android.module.camera.CameraManager;
import com.velrono.android.module.camera.FocusOverlayManager;
import com.velrono.android.module.camera.utils.CameraUtils;
import com.velrono.android.module.camera.utils.Utils;
import com.velrono.android.module.camera.view.CameraUI;
import com.velrono.android.module.camera.view.FocusOverlayView;
import com.velrono.android.module.camera.view.ShutterButton;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to FocusOverlayManager as its listener in the constructor and registered as the shutter
 * listener in bindView.
 */
@NBSInstrumented
@SuppressWarnings({"deprecation", "unchecked"})
public class PhotoController implements FocusOverlayManager.Listener, CameraController, ShutterButton.OnShutterButtonListener {


    public static final String TAG = PhotoController.class.getSimpleName();
    private static final boolean DEBUG = false;
    // Message codes for MainHandler: the open thread posts START_PREVIEW_DONE,
    // CHECK_DISPLAY_ROTATION and OPEN_CAMERA_FAIL, and startPreview posts
    // AUTO_FOCUS_FOR_THE_FIRST_TIME after a 500 ms delay.
    private static final int START_PREVIEW_DONE = 0;

    private static final int OPEN_CAMERA_FAIL = 1;
    private static final int AUTO_FOCUS_FOR_THE_FIRST_TIME = 2;
    private static final int CHECK_DISPLAY_ROTATION = 3;

    // Written by the open thread, the focus and picture callbacks and the UI. onShutterButtonClick
    // ignores presses while it is STOPPED or SNAPSHOT_IN_PROGRESS, and startPreview stops the old
    // preview first whenever it is not STOPPED, for example from SNAPPED on retake.
    private int mCameraState = STATE_CAMERA_STOPPED;
    private static final int STATE_CAMERA_STOPPED = 0;
    private static final int STATE_PREVIEW = 1;
    private static final int STATE_FOCUSING = 2;
    private static final int STATE_SNAPSHOT_IN_PROGRESS = 3;
    private static final int STATE_SNAPPED = 4;

    private boolean mOpenCameraFail;
    // Set by pause and cleared by resume; while it is true the shutter, the JPEG callback and the
    // autofocus callback all do nothing.
    private boolean mPaused;
    // Set when the shutter is pressed while the overlay is still focusing. The next autofocus
    // result, whether it succeeded or not, captures and clears it, and resume also clears it.
    private boolean mTakePictureAfterFocus;
    private int mJpegRotation;

    // Null until surfaceCreated and again after surfaceDestroyed, so the open thread may attach a
    // null holder if it finishes before the surface exists.
    private SurfaceHolder mSurfaceHolder;

    private Activity mActivity;
    private CameraUI<Bitmap> mCameraUI;
    // Volatile because the open thread assigns the device and its parameters while the main thread
    // reads them.
    private volatile CameraManager.CameraProxy mCameraDevice;
    private volatile Camera.Parameters mParameters;

    // Created with no Looper argument, so its messages run on the thread that constructs the
    // controller.
    private final Handler mHandler = new MainHandler();
    private final AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();

    // Non-null from bindView or resume until START_PREVIEW_DONE, OPEN_CAMERA_FAIL or pause clears
    // it. surfaceCreated and resume read null as meaning that startup has finished.
    private CameraStartUpThread mCameraStartUpThread;

    // The last processed picture. It is cleared on shutter, retake and destroy, and it is null
    // when processing yields nothing.
    private Bitmap mGeneratedBitmap;
    private OnOpenCameraFailedListener mOnOpenCameraFailedListener;
    private OnPictureTakenFailedListener mOnPictureTakenFailedListener;

    private Config mConfig;

    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // If the camera is already open, the new surface is attached at once, because the open
            // thread may have started the preview with no holder.
            mSurfaceHolder = holder;
            if (mCameraDevice != null) {
                mCameraDevice.setPreviewDisplayAsync(mSurfaceHolder);
                // START_PREVIEW_DONE came before the surface: the preview shows only now.
                if (mCameraStartUpThread == null && mCameraUI != null) {
                    mCameraUI.hidePreviewPlaceholder();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mFocusOverlayManager.setPreviewSize(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            // Stops the preview but keeps the camera open. The state becomes STOPPED, so shutter
            // presses are ignored until a preview starts again.
            stopPreview();
        }
    };

    // Only the back camera is used; its id feeds the display orientation and JPEG rotation
    // calculations.
    private int mCameraId = CameraHolder.getInstance().getBackCameraId();
    private FocusOverlayManager mFocusOverlayManager;

    // Only stores its inputs; no camera is opened until bindView.
    public PhotoController(Activity activity, Config config) {
        mFocusOverlayManager = new FocusOverlayManager(activity, this);
        mPaused = false;
        mActivity = activity;
        mConfig = config;
    }

    @Override
    public void bindView(CameraUI baseCameraUI) {
        // The camera starts opening on a background thread before the UI is wired, so the
        // listeners below may be set while it is still opening.
        mCameraStartUpThread = new CameraStartUpThread();
        mCameraStartUpThread.start();

        mCameraUI = baseCameraUI;
        if (mCameraUI != null) {
            mCameraUI.setOnShutterButtonClickListener(this);
            FocusOverlayView focusOverlayView = mCameraUI.getFocusOverlayView();
            mFocusOverlayManager.setFocusOverlayView(focusOverlayView);
            SurfaceView surfaceView = mCameraUI.getSurfaceView();
            surfaceView.getHolder().addCallback(mSurfaceHolderCallback);
            mCameraUI.setOnRetakeButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);

                    if (mCameraUI != null) {
                        mCameraUI.showPreviewUI();
                    }

                    mGeneratedBitmap = null;
                    // Retake drops the previous picture and restarts the preview. Coming from
                    // STATE_SNAPPED, startPreview first stops the old preview.
                    setupPreview();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mCameraUI.showPreviewUI();
        }
    }


    // Re-enables tap to focus, which the shutter turned off, and clears any touch focus before the
    // preview restarts.
    private void setupPreview() {
        mFocusOverlayManager.setSingleTapEnabled(true);
        mFocusOverlayManager.resetTouchFocus();
        startPreview();
    }


    // Called from both the open thread and the main thread. It stops a running preview, sets the
    // orientation for the current screen rotation, applies parameters, attaches the surface and
    // starts the preview, then schedules the first autofocus 500 ms later. With no device it does
    // nothing and the state is left unchanged.
    private void startPreview() {
        if (mCameraState != STATE_CAMERA_STOPPED) stopPreview();
        if (mCameraDevice != null) {
            int displayRotation = CameraUtils.getDisplayRotation(mActivity);
            int displayOrientation = CameraUtils.getDisplayOrientation(displayRotation, mCameraId);
            mCameraDevice.setDisplayOrientation(displayOrientation);
            setupCameraParams();
            mCameraDevice.setPreviewDisplayAsync(mSurfaceHolder);
            mCameraDevice.startPreviewAsync();
            mFocusOverlayManager.onPreviewStarted();
            setCameraState(STATE_PREVIEW);
            mHandler.sendEmptyMessageDelayed(AUTO_FOCUS_FOR_THE_FIRST_TIME, 500);
        }
    }

    private void stopPreview() {
        if (mCameraDevice != null && mCameraState != STATE_CAMERA_STOPPED) {
            mCameraDevice.stopPreview();
        }
        mFocusOverlayManager.onPreviewStopped();
        setCameraState(STATE_CAMERA_STOPPED);
    }

    // Releases through the CameraHolder singleton, then drops the device so that later calls see
    // null and skip camera work.
    private void closeCamera() {
        if (mCameraDevice != null) {
            CameraHolder.getInstance().release();
            mCameraDevice = null;
            mFocusOverlayManager.onCameraReleased();
            setCameraState(STATE_CAMERA_STOPPED);
        }
    }

    private void setCameraState(int state) {
        mCameraState = state;
    }


    // Applies the quality, the auto focus mode and the picture size from the Config, then picks a
    // preview size for the picture's aspect ratio. For a 4000x3000 picture, getOptimalPreviewSize
    // receives 1.333. When the preview size changes, the parameters are set and read back so
    // mParameters matches what the device accepted, and then they are set once more.
    private void setupCameraParams() {
        if (mCameraDevice != null && mParameters != null) {

            if (mConfig != null){
                // The camera accepts JPEG quality from 1 to 100. Other values, such as the 0 of a
                // Config without a quality set, keep the camera's current quality.
                int quality = mConfig.getBitmapQuality();
                if (quality >= 1 && quality <= 100) {
                    mParameters.setJpegQuality(quality);
                }
            }

            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            List<Camera.Size> supportedPictureSizes = mParameters.getSupportedPictureSizes();
            Camera.Size preferredImageSize = null;
            if (mConfig != null){
                // findPictureSize may return null, in which case the device keeps its current
                // picture size.
                preferredImageSize = CameraUtils.findPictureSize(mActivity, mConfig.getPreferredImageList(), supportedPictureSizes);
            }
            if (preferredImageSize != null){
                mParameters.setPictureSize(preferredImageSize.width,
                        preferredImageSize.height);
            }

            Camera.Size pictureSize = mParameters.getPictureSize();
            List<Camera.Size> previewSizes = mParameters.getSupportedPreviewSizes();
            Camera.Size optimalPreviewSize = CameraUtils.getOptimalPreviewSize(mActivity, previewSizes,
                    (double) pictureSize.width / (double) pictureSize.height);
            Camera.Size takePicturePreviewSize = mParameters.getPreviewSize();
            // Camera.Size.equals compares width and height, so the preview size is only rewritten
            // when it really differs.
            if (!takePicturePreviewSize.equals(optimalPreviewSize)) {
                mParameters.setPreviewSize(optimalPreviewSize.width,
                        optimalPreviewSize.height);
                mCameraDevice.setParameters(mParameters);
                mParameters = mCameraDevice.getParameters();
            }
            mCameraDevice.setParameters(mParameters);
        }
    }

    // Runs on START_PREVIEW_DONE so the preview frame takes the picture's aspect ratio; for
    // example, 4000x3000 gives 1.333.
    private void setPreviewFrameLayoutAspectRatio() {
        if (mCameraUI != null && mParameters != null) {
            Camera.Size pictureSize = mParameters.getPictureSize();
            mCameraUI.setPreviewAspectRatio((double) pictureSize.width / (double) pictureSize.height);
        }
    }

    // Detaches every listener and the overlay view and drops the UI reference. The camera itself
    // stays open until pause.
    @Override
    public void unbindView() {
        if (mCameraUI != null) {
            SurfaceView surfaceView = mCameraUI.getSurfaceView();
            surfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
            mCameraUI.setOnConfirmButtonClickListener(null);
            mCameraUI.setOnRetakeButtonClickListener(null);
            mCameraUI.setOnShutterButtonClickListener(null);
            mCameraUI = null;
        }
        mFocusOverlayManager.setFocusOverlayView(null);
    }

    @Override
    public void resume() {
        mPaused = false;
        mTakePictureAfterFocus = false;
        // Starts an open thread only when the camera is stopped and no thread is pending, so a
        // resume after bindView does not start a second one.
        if (mCameraState == STATE_CAMERA_STOPPED && mCameraStartUpThread == null) {
            mCameraStartUpThread = new CameraStartUpThread();
            mCameraStartUpThread.start();
        }
    }

    // Order matters here. The open thread is cancelled and joined first, so it cannot open the
    // camera or post messages after the camera is released. Then the pending messages, including a
    // queued first autofocus, are dropped.
    @Override
    public void pause() {
        mPaused = true;
        waitCameraStartUpThread();

        stopPreview();
        closeCamera();

        mHandler.removeCallbacksAndMessages(null);
    }

    // Interrupts the open thread and waits for it to finish. If the wait itself is interrupted,
    // the thread reference is kept.
    private void waitCameraStartUpThread() {
        // Forget the camera open thread, so it won't open the camera.
        try {
            if (mCameraStartUpThread != null) {
                mCameraStartUpThread.cancel();
                mCameraStartUpThread.join();
                mCameraStartUpThread = null;
                setCameraState(STATE_PREVIEW);
            }
        } catch (InterruptedException ie) {
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        mActivity = null;
        mGeneratedBitmap = null;
    }

    // Replaces the focus areas with the one given area, pushes the parameters and starts a focus
    // run. Its result arrives in AutoFocusCallback, which sets the state back to PREVIEW.
    @Override
    public void autoFocus(Camera.Area area) {
        if (mParameters != null && mCameraDevice != null) {

            List<Camera.Area> list = new ArrayList<Camera.Area>();
            list.add(area);

            mParameters.setFocusAreas(list);
            mCameraDevice.setParameters(mParameters);
            mCameraDevice.autoFocus(mAutoFocusCallback);

            setCameraState(STATE_FOCUSING);
        }
    }

    // Setting the focus areas to null lets the camera choose them again before the state returns
    // to PREVIEW.
    @Override
    public void cancelAutoFocus() {
        if (mParameters != null && mCameraDevice != null) {
            mCameraDevice.cancelAutoFocus();
            mParameters.setFocusAreas(null);
            mCameraDevice.setParameters(mParameters);
            setCameraState(STATE_PREVIEW);
        }
    }

    // Computes the JPEG rotation from the back camera's mounting and the current screen rotation
    // and stores it in the parameters, so the JPEG carries that rotation. The shot uses only a
    // JPEG callback. Returns false and takes nothing when no device is open or a shot is already
    // in progress.
    private boolean capture() {
        if (mCameraDevice != null && mCameraState != STATE_SNAPSHOT_IN_PROGRESS) {
            int displayRotation = CameraUtils.getDisplayRotation(mActivity);
            mJpegRotation = CameraUtils.getJpegRotation(mCameraId, displayRotation);
            mParameters.setRotation(mJpegRotation);
            mCameraDevice.setParameters(mParameters);
            mCameraDevice.takePicture2(null, null, null, new JpegPictureCallback());
            setCameraState(STATE_SNAPSHOT_IN_PROGRESS);
            return true;
        }
        return false;
    }

    @Override
    public void onShutterButtonClick() {
        // Presses are dropped while paused, stopped or mid-shot, so rapid taps produce only one
        // picture.
        if (mPaused || mCameraState == STATE_CAMERA_STOPPED || mCameraState == STATE_SNAPSHOT_IN_PROGRESS) {
            return;
        }

        mGeneratedBitmap = null;

        // Tap to focus stays off until setupPreview turns it back on after a retake or a failed
        // shot.
        mFocusOverlayManager.setSingleTapEnabled(false);

        int state = mFocusOverlayManager.getState();
        // Focus overlay states 0, 2 and 3 allow an immediate capture; otherwise wait for focusing to finish.
        if (state == 0 || state == 2 || state == 3) {
            capture();
        } else {
            mTakePictureAfterFocus = true;
        }
    }

    public void setOnOpenCameraFailedListener(OnOpenCameraFailedListener l) {
        mOnOpenCameraFailedListener = l;
    }

    public void setOnPictureTakenFailedListener(OnPictureTakenFailedListener l) {
        mOnPictureTakenFailedListener = l;
    }

    public Bitmap getGeneratedBitmap() {
        return mGeneratedBitmap;
    }

    // Decodes the JPEG, applies the orientation read from its data, crops it to the part of the
    // frame the preview showed, and scales it to the configured width. When a helper returns null,
    // the previous bitmap is kept, so that step is skipped. Null data returns null, which the JPEG
    // callback treats as a failed shot.
    private Bitmap processImage(byte[] pictureData) {
        Bitmap bitmap = null;
        if (pictureData != null) {
            int orientation = Utils.getOrientation(pictureData);
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(pictureData, 0,
                    pictureData.length);
            Bitmap rotateBitmap = Utils.rotateBitmap(orientation, bitmap);
            if (rotateBitmap != null) {
                bitmap = rotateBitmap;
            }

            if (mCameraUI != null) {
                float[] cropPercentage = mCameraUI.getPreviewCroppedPercent();
                Bitmap croppedBitmap = Utils.cropBitmap(bitmap, cropPercentage[0], cropPercentage[1],
                        cropPercentage[2], cropPercentage[3]);
                if (croppedBitmap != null) {
                    bitmap = croppedBitmap;
                }
            }

            if (mConfig != null) {
                int targetWidth = mConfig.getTargetWidth();
                // A Config without a target width passes 0 here.
                Bitmap scaledBitmap = Utils.scaleBitmapWithWidth(bitmap, targetWidth);
                if (scaledBitmap != null) {
                    bitmap = scaledBitmap;
                }
            }
        }
        return bitmap;
    }

    // Called on the handler's thread when CameraHolder.open throws CameraHardwareException.
    public interface OnOpenCameraFailedListener {
        void onOpenCameraFailed();
    }

    // Called when a shot yields no bitmap, after the preview UI is shown again and before the
    // preview restarts.
    public interface OnPictureTakenFailedListener {
        void onPictureTakenFailed();
    }

    // Opens the camera off the main thread and checks mCancelled between the steps, so a pause
    // keeps it from starting the preview or posting messages. A camera that opened before
    // cancellation is still released, because pause calls closeCamera after the join.
    private class CameraStartUpThread extends Thread {

        private volatile boolean mCancelled;

        public void cancel() {
            mCancelled = true;
            interrupt();
        }

        public boolean isCanceled() {
            return mCancelled;
        }

        @Override
        public void run() {

            try {
                if (!mCancelled) {
                    mCameraDevice = CameraHolder.getInstance().open(mCameraId);
                    mParameters = mCameraDevice.getParameters();
                    boolean isFocusAreaSupported = Utils.isFocusAreaSupported(mParameters);
                    mFocusOverlayManager.setFocusAreaSupported(isFocusAreaSupported);
                    if (!mCancelled) {
                        startPreview();

                        // Posted after startPreview, so the main thread finds the device open and
                        // the parameters set when it finishes setup.
                        mHandler.sendEmptyMessage(START_PREVIEW_DONE);

                        if (!mCancelled) {
                            mHandler.sendEmptyMessage(CHECK_DISPLAY_ROTATION);
                        }
                    }
                }
            } catch (CameraHardwareException e) {
                // Only a hardware failure is reported, and the device and parameters stay unset.
                mHandler.sendEmptyMessage(OPEN_CAMERA_FAIL);
            }
        }
    }

    // Results that arrive after pause are dropped. A null bitmap puts the UI back to preview,
    // notifies the listener and restarts the preview. Otherwise the state moves to SNAPPED and the
    // picture is shown, with no preview running until retake.
    private final class JpegPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (!mPaused) {
                mGeneratedBitmap = processImage(data);

                if (mGeneratedBitmap == null) {
                    if (mCameraUI != null) {
                        mCameraUI.showPreviewUI();
                    }
                    if (mOnPictureTakenFailedListener != null) {
                        mOnPictureTakenFailedListener.onPictureTakenFailed();
                    }
                    setupPreview();
                } else {
                    setCameraState(STATE_SNAPPED);
                    mFocusOverlayManager.updateFocusUI();
                    if (mCameraUI != null) {
                        mCameraUI.showSnappedUI(mGeneratedBitmap);
                    }
                }
            }
        }
    }

    // Any focus result, success or not, returns the state to PREVIEW and fires a held-back shot.
    // The flag is cleared after capture, so the shot fires only once.
    private final class AutoFocusCallback implements Camera.AutoFocusCallback {

        @Override
        public void onAutoFocus(boolean focused, Camera camera) {
            if (!mPaused) {
                setCameraState(STATE_PREVIEW);
                mFocusOverlayManager.onAutoFocus(focused);
                if (mTakePictureAfterFocus) {
                    capture();
                    mTakePictureAfterFocus = false;
                }
            }
        }
    }


    // Runs the setup steps that the open thread posts, on the thread that created the controller.
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case START_PREVIEW_DONE: {
                    setPreviewFrameLayoutAspectRatio();
                    // Set up the preview.
                    if (mSurfaceHolder != null && mCameraUI != null) {
                        mCameraUI.hidePreviewPlaceholder();
                    }

                    // Clearing the thread reference marks startup as finished, which
                    // surfaceCreated and resume check.
                    mCameraStartUpThread = null;
                    setCameraState(STATE_PREVIEW);

                    // Set up the camera
                    mCameraDevice.setPreviewDisplayAsync(mSurfaceHolder);
                    break;
                }

                case OPEN_CAMERA_FAIL: {
                    // The thread reference is cleared, so a later resume can try to open the
                    // camera again.
                    mCameraStartUpThread = null;
                    mOpenCameraFail = true;
                    if (mOnOpenCameraFailedListener != null) {
                        mOnOpenCameraFailedListener.onOpenCameraFailed();
                    }
                    break;
                }
                case CHECK_DISPLAY_ROTATION: {
                    // Update the focus overlay's display orientation, then fall through to restart focusing.
                    if (mActivity != null) {
                        int displayRotation = CameraUtils.getDisplayRotation(mActivity);
                        int displayOrientation = CameraUtils
                                .getDisplayOrientation(displayRotation, mCameraId);
                        mFocusOverlayManager.setDisplayOrientation(displayOrientation);
                    }
                }

                // Reached both from its own delayed message and by fall-through. Cancelling first
                // ends any focus run in progress before a fresh autofocus starts.
                case AUTO_FOCUS_FOR_THE_FIRST_TIME: {
                    if (mCameraDevice != null) {
                        mCameraDevice.cancelAutoFocus();
                        mCameraDevice.autoFocus(mAutoFocusCallback);
                    }
                    break;
                }
            }
        }
    }

    // Chainable options that setupCameraParams and processImage read. An unset int stays 0, and an
    // unset list stays null and is passed as it is to findPictureSize.
    public static class Config {

        private List<Pair<Integer, Integer>> mPreferredImageList;
        private int mBitmapQuality;
        private int mTargetWidth;

        public Config setPreferredImageList(List<Pair<Integer, Integer>> preferredImageList) {
            mPreferredImageList = preferredImageList;
            return this;
        }

        public List<Pair<Integer, Integer>> getPreferredImageList() {
            return mPreferredImageList;
        }

        public Config setBitmapQuality(int bitmapQuality) {
            mBitmapQuality = bitmapQuality;
            return this;
        }

        public int getBitmapQuality() {
            return mBitmapQuality;
        }

        public Config setTargetWidth(int targetWidth) {
            mTargetWidth = targetWidth;
            return this;
        }

        public int getTargetWidth() {
            return mTargetWidth;
        }
    }
}
