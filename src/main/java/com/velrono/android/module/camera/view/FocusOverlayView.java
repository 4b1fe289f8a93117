/*
 * Draws a focus indicator bitmap centered on a set point and fades it out when focusing ends. A
 * small state machine drives it. showStart moves to focusing at full opacity. showSuccess or
 * showFail, honoured only while focusing, start a 300 ms fade and move to finishing. The fade's
 * end, or clear, returns to idle. onDraw paints only outside the idle state, using the alpha the
 * animator updates.
 */
package com.velrono.android.module.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 对焦的View
 */
@NBSInstrumented
public class FocusOverlayView extends View implements FocusIndicator {

    public static final String TAG = FocusOverlayView.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int FADE_OUT_DURATION = 300;
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FINISHING = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.DITHER_FLAG);
    private int mFocusX;
    private int mFocusY;
    private boolean mFocused;
    private int mFocusAlpha = 0xff;
    private ValueAnimator mFocusFadeOutAnimator;
    private Rect mTempRect = new Rect();
    private int mState;
    private Bitmap mFocusBitmap;
    private int mFocusSize;

    public FocusOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The bitmap and its pixel size are loaded once here, and onDraw scales the bitmap into a
        // square of focus_indicator_size pixels.
        mFocusBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_focus_indicator);
        mFocusSize = getResources().getDimensionPixelSize(R.dimen.focus_indicator_size);
    }

    @Override
    public void showStart() {
        // Cancelling first stops any running fade, so its updates cannot lower the alpha that is
        // reset below.
        cancelFocus();
        mState = STATE_FOCUSING;
        mFocusAlpha = 0xff;
        invalidate();
    }

    @Override
    public void showSuccess() {
        if (mState == STATE_FOCUSING) {
            startFadeOutAnimation();
            // The state is set after the animator starts, so the end callback that a cancelled
            // earlier animator may fire cannot leave it idle.
            mState = STATE_FINISHING;
            mFocused = true;
        }
    }

    @Override
    public void showFail() {
        if (mState == STATE_FOCUSING) {
            startFadeOutAnimation();
            mState = STATE_FINISHING;
            mFocused = false;
        }
    }

    @Override
    public void clear() {
        cancelFocus();
    }

    private void startFadeOutAnimation() {
        if (mFocusFadeOutAnimator != null) {
            mFocusFadeOutAnimator.cancel();
        }
        // The alpha runs from 255 down to 0, and each frame stores it and redraws.
        mFocusFadeOutAnimator = ValueAnimator.ofInt(0xff, 0);
        mFocusFadeOutAnimator.setDuration(FADE_OUT_DURATION);
        mFocusFadeOutAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mFocusAlpha = (Integer) animation.getAnimatedValue();
                        invalidate();
                    }
                });
        mFocusFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFocused = false;
                mState = STATE_IDLE;
                invalidate();
            }
        });
        mFocusFadeOutAnimator.start();
    }

    /**
     * Shared by showStart and clear, it resets to idle and redraws so a visible indicator
     * disappears at once.
     */
    private void cancelFocus() {
        if (mFocusFadeOutAnimator != null) {
            mFocusFadeOutAnimator.cancel();
            mFocusFadeOutAnimator = null;
        }
        mFocused = false;
        mState = STATE_IDLE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw focus
        if (mState != STATE_IDLE) {
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha(mFocusAlpha);
            // This is a square centered on the focus point. With a 60 px size and the point (200,
            // 300), it spans (170, 270) to (230, 330). Odd sizes lose one pixel to integer
            // halving.
            mTempRect.set(mFocusX - mFocusSize / 2, mFocusY - mFocusSize / 2, mFocusX
                    + mFocusSize / 2, mFocusY + mFocusSize / 2);
            canvas.drawBitmap(mFocusBitmap, null, mTempRect, mPaint);
        }
    }

    /**
     * This does not redraw, so set the position before showStart, whose invalidate picks it up.
     */
    public void setFocusPosition(int x, int y) {
        mFocusX = x;
        mFocusY = y;
    }

    public int getFocusSize() {
        return mFocusSize;
    }
}
