package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the shop page's web view and reports the user's drags over it (right, up, down) to an
 * OnRightMoveListener, without taking the touches from the page.
 */
public class VelronoWebviewContainer extends FrameLayout {

    public interface OnRightMoveListener {
        void onRightMove();

        void onUpMove();

        void onDownMove();
    }

    private OnRightMoveListener mListener;
    private final int mSlop;
    private float mDownX;
    private float mDownY;
    private boolean mReported;

    public VelronoWebviewContainer(Context context) {
        this(context, null);
    }

    public VelronoWebviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRightMoveListener(OnRightMoveListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mReported && mListener != null) {
                    if (dx > mSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                        mReported = true;
                        mListener.onRightMove();
                    } else if (Math.abs(dy) > mSlop && Math.abs(dy) > Math.abs(dx)) {
                        mReported = true;
                        if (dy < 0) {
                            mListener.onUpMove();
                        } else {
                            mListener.onDownMove();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
