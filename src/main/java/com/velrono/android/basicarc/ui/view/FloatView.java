/*
 * Makes an image draggable as its own window. Move events rewrite the window's x and y through the
 * WindowManager, and on release the window snaps to the left or right screen edge. The attached
 * FloatViewParamsListener supplies the window's layout params and a title height that is
 * subtracted from raw Y. More than 12 move events mark a gesture as a drag, and that release is
 * kept from the ImageView so no click fires. Without a listener the view never moves.
 */
package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.lib.R;

public class FloatView extends ImageView {

    private TranslateAnimation trans;
    private float mStartX, mStartY, mRawX, mRawY;
    private WindowManager mWindowManager;
    private FloatViewParamsListener mListener;
    private int middlePosition;
    private int mTouchSlopY;
    private boolean ignoreClick = false;
    private int moveCount = 0;
    private final int DURATION = 2000;

    public FloatView(Context context) {
        super(context);
        mWindowManager=(WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        init(context);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWindowManager=(WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        init(context);

    }

    public FloatView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mWindowManager=(WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        init(context);
    }

    private void init(Context context) {
        middlePosition = VelronoApplication.SCREEN_WIDTH / 2;
        mTouchSlopY = context.getResources().getDimensionPixelSize(R.dimen.touch_slop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifting raw Y up by the title height makes window y measured from below that strip;
        // with no listener the shift is 0.
        int offset = 0;
        if (mListener != null) {
            offset = mListener.getTitleHeight();
        }
        boolean ret = true;
        mRawX = event.getRawX();
        mRawY = event.getRawY() - offset;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // These coordinates are relative to this view, so they record the grab point;
            // subtracting them from raw coordinates later keeps that point under the finger.
            mStartX = x;
            mStartY = y;
            ignoreClick = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // The count is cleared on release rather than on press.
            moveCount++;
            updateViewPosition1();
            if (moveCount > 12) {
                ignoreClick = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            moveCount = 0;
            updateViewPosition();
            if (ignoreClick) {
                VelronoLog.d("fjb", "ignoreClick");
                ignoreClick = false;
                // Returning before super.onTouchEvent hides the release from the ImageView, which
                // suppresses the click.
                return ret;
            }
            break;
        }
        ret = super.onTouchEvent(event);
        return ret;
    }

    private void startAnimation(float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta) {
    }

    private void updateViewPosition1() {
        if (mListener != null) {
            WindowManager.LayoutParams params = mListener.getLayoutParams();
            // e.g. raw (500, 900), grab (30, 40), title 60: x = 500 − 30 = 470, y = 900 − 60 − 40
            // = 800.
            params.x = (int) (mRawX - mStartX);
            params.y = (int) (mRawY - mStartY);
            mWindowManager.updateViewLayout(this, params);
        }
    }

    private void updateViewPosition() {
        // Compares the grab offset and the window's new left edge with the midpoint; y keeps its
        // dragged value. E.g. width 1080 (midpoint 540), grab x 30: raw x 700 gives an edge of 670
        // > 540, so x = 1080; raw x 300 gives 270, so x = 0. A grab offset exactly at the midpoint
        // matches no branch, and the window stays where the drag left it.
        if (mListener != null) {
            if (mStartX < middlePosition
                    && (mRawX - mStartX) > middlePosition) {
                WindowManager.LayoutParams params = mListener.getLayoutParams();
                params.x = VelronoApplication.SCREEN_WIDTH;
                startAnimation(mStartX, params.x, mStartY, params.y);
                mWindowManager.updateViewLayout(this, params);
            } else if (mStartX > middlePosition
                    && (mRawX - mStartX) < middlePosition) {
                WindowManager.LayoutParams params = mListener.getLayoutParams();
                params.x = 0;
                startAnimation(mStartX, params.x, mStartY, params.y);
                mWindowManager.updateViewLayout(this, params);
            } else if (mStartX < middlePosition
                    && (mRawX - mStartX) <= middlePosition) {
                WindowManager.LayoutParams params = mListener.getLayoutParams();
                params.x = 0;
                startAnimation(mRawX - mStartX, 0, mRawY - mStartY, params.y);
                mWindowManager.updateViewLayout(this, params);
            } else if (mStartX > middlePosition
                    && (mRawX - mStartX) >= middlePosition) {
                WindowManager.LayoutParams params = mListener.getLayoutParams();
                params.x = VelronoApplication.SCREEN_WIDTH;
                startAnimation(mRawX - mStartX, params.x, mRawY - mStartY,
                        mStartY);
                mWindowManager.updateViewLayout(this, params);
            }
        }
    }

    public void setFloatViewParamsListener(
            FloatViewParamsListener mListener) {
        this.mListener = mListener;
    }

    /**
     * getLayoutParams must return the params of the window this view is attached to, because they
     * are edited and passed to updateViewLayout.
     */
    public interface FloatViewParamsListener {
        WindowManager.LayoutParams getLayoutParams();

        int getTitleHeight();
    }
}
