/*
 * Turns taps on a FocusOverlayView into tap-to-focus requests and tracks the focus state that
 * drives the overlay's indicator. A GestureDetector fed by the view's touch listener reports
 * single taps. Each tap cancels any focus in progress, moves the indicator, maps a square around
 * the tap through mMatrix into camera coordinates and passes it to the Listener, entering
 * STATE_FOCUSING. The camera's result comes back through onAutoFocus, which sets success or fail
 * and updates the indicator. setPreviewSize and setDisplayOrientation rebuild mMatrix, and preview
 * start, preview stop and camera release reset the state to idle.
 */
package com.velrono.android.module.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velrono.android.module.camera.utils.Utils;
import com.velrono.android.module.camera.view.FocusOverlayView;

public class FocusOverlayManager {

    /**
     * Starts false, so taps are ignored until the caller reports that the camera supports focus
     * areas.
     */
    private boolean mFocusAreaSupported;

    private Listener mListener;

    public static final String TAG = FocusOverlayManager.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Goes from IDLE to FOCUSING on a tap, then to SUCCESS or FAIL through onAutoFocus; a cancel
     * or a preview lifecycle call returns it to IDLE.
     */
    private int mState = STATE_IDLE;
    public static final int STATE_IDLE = 0; // Focus is not active.
    public static final int STATE_FOCUSING = 1; // Focus is in progress.
    public static final int STATE_SUCCESS = 2; // Focus is success.
    public static final int STATE_FAIL = 3; // Focus is fail.

    private boolean mSingleTapEnabled = true;

    private int mPreviewWidth; // The width of the preview frame layout.
    private int mPreviewHeight; // The height of the preview frame layout.

    private int mDisplayOrientation;

    // Use a matrix to map the coordinate from UI touching point to CameraBG
    // coordinate.
    private Matrix mMatrix;
    private FocusOverlayView mFocusOverlayView;
    private GestureDetector mGestureDetector;

    public interface Listener {

        void autoFocus(Camera.Area focusArea);

        void cancelAutoFocus();

    }

    public FocusOverlayManager(Context context, Listener listener) {
        mListener = listener;

        mMatrix = new Matrix();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Consuming ACTION_DOWN keeps the view delivering the rest of the gesture; without it
            // onSingleTapUp would never fire.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                if (mSingleTapEnabled) {
                    onSingleTap((int) x, (int) y);
                }
                return true;
            }
        });
    }


    public void setFocusOverlayView(FocusOverlayView focusOverlayView) {
        // Detaching the old view's listener stops its touches from driving focus after a
        // replacement, and passing null only detaches.
        if (mFocusOverlayView != null) {
            mFocusOverlayView.setOnTouchListener(null);
        }

        mFocusOverlayView = focusOverlayView;

        if (mFocusOverlayView != null) {
            mFocusOverlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    private void onSingleTap(int x, int y) {
        if (mFocusOverlayView == null) {
            return;
        }

        if (!mFocusAreaSupported || mMatrix == null) {
            return;
        }

        // A new tap replaces any earlier attempt or result: cancelling clears the indicator and
        // returns to IDLE before the new position is drawn.
        if (mState == STATE_FOCUSING || mState == STATE_SUCCESS || mState == STATE_FAIL) {
            cancelAutoFocus();
        }

        mFocusOverlayView.setFocusPosition(x, y);

        int size = mFocusOverlayView.getFocusSize();
        Rect focusRect = calculateFocusArea(x, y, size, size);
        Camera.Area focusArea = new Camera.Area(focusRect, 1);
        startAutoFocus(focusArea);
    }

    @NonNull
    private Rect calculateFocusArea(int x, int y, int width, int height) {
        // Keeps the square inside the preview. With a 1080-wide preview, a size of 200 and a tap
        // at x = 50, left becomes 0 instead of -50, so the area spans 0 to 200.
        int left = Utils.clamp(x - width / 2, 0, mPreviewWidth - width);
        int top =  Utils.clamp(y - height / 2, 0, mPreviewHeight - height);
        RectF rectF = new RectF(left, top, left + width, top + height);
        // Converts the view-space rectangle into camera coordinates with the inverted display
        // matrix before it is rounded to integers.
        mMatrix.mapRect(rectF);
        Rect rect = new Rect();
        Utils.rectFToRect(rectF, rect);
        return rect;
    }

    public void onAutoFocus(boolean focused) {
        // A result that arrives outside FOCUSING, such as after a cancel, is ignored.
        if (mState == STATE_FOCUSING) {
            if (focused) {
                mState = STATE_SUCCESS;
            } else {
                mState = STATE_FAIL;
            }

            updateFocusUI();
        } else if (mState == STATE_IDLE) {

        }
    }

    public void onPreviewStarted() {
        mState = STATE_IDLE;
    }

    public void onPreviewStopped() {
        mState = STATE_IDLE;
        resetTouchFocus();
        updateFocusUI();
    }

    public void onCameraReleased() {
        onPreviewStopped();
    }

    private void startAutoFocus(Camera.Area focusArea) {
        mListener.autoFocus(focusArea);
        mState = STATE_FOCUSING;
        updateFocusUI();
    }

    private void cancelAutoFocus() {
        resetTouchFocus();

        if (mListener != null)
            mListener.cancelAutoFocus();

        mState = STATE_IDLE;

        // With the state now IDLE this draws nothing, so the indicator stays cleared.
        updateFocusUI();
    }

    public void resetTouchFocus() {
        if (mFocusOverlayView != null) {
            mFocusOverlayView.clear();
        }
    }

    public void updateFocusUI() {
        // IDLE has no indicator of its own; the view is cleared separately through
        // resetTouchFocus.
        if (mFocusOverlayView == null || mState == STATE_IDLE) {
            return;
        }

        if (mState == STATE_FOCUSING) {
            mFocusOverlayView.showStart();
        } else if (mState == STATE_SUCCESS) {
            mFocusOverlayView.showSuccess();
        } else if (mState == STATE_FAIL) {
            mFocusOverlayView.showFail();
        }
    }

    public int getState() {
        return mState;
    }

    public void setSingleTapEnabled(boolean singleTapEnabled) {
        mSingleTapEnabled = singleTapEnabled;
    }

    public void setPreviewSize(int previewWidth, int previewHeight) {
        // The matrix is rebuilt only when the size actually changes.
        if (mPreviewWidth != previewWidth || mPreviewHeight != previewHeight) {
            mPreviewWidth = previewWidth;
            mPreviewHeight = previewHeight;
            setMatrix();
        }
    }

    public void setDisplayOrientation(int displayOrientation) {
        mDisplayOrientation = displayOrientation;
        setMatrix();
    }

    private void setMatrix() {
        // Until a non-zero preview size is set, mMatrix stays the identity matrix from the
        // constructor, so taps are passed through unmapped.
        if (mPreviewWidth != 0 && mPreviewHeight != 0) {
            Matrix matrix = new Matrix();
            Utils.prepareMatrix(matrix, mDisplayOrientation, mPreviewWidth, mPreviewHeight);
            matrix.invert(mMatrix);
        }
    }

    public void setFocusAreaSupported(boolean focusAreaSupported) {
        mFocusAreaSupported = focusAreaSupported;
    }

}
