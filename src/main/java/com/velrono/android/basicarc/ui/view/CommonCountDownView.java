package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrono.android.basicarc.util.CountDownHelper;

/**
 * A countdown to an end time (seconds since 1970) in a layout; each second it reports the seconds
 * left to its listener, and the end once.
 */
public class CommonCountDownView extends TextView {

    private CountDownHelper.CountDownListener mListener;
    private long mEndTime;
    private int mType;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - System.currentTimeMillis() / 1000;
            setText(CountDownView2.format(Math.max(left, 0), mType));
            if (left <= 0) {
                if (mListener != null) {
                    mListener.onFinish();
                }
            } else {
                if (mListener != null) {
                    mListener.onUpdate(left);
                }
                postDelayed(this, 1000);
            }
        }
    };

    public CommonCountDownView(Context context) {
        super(context);
    }

    public CommonCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownListener(CountDownHelper.CountDownListener listener) {
        mListener = listener;
    }

    public void startCountDown(long endTime, int type) {
        mEndTime = endTime;
        mType = type;
        removeCallbacks(mTick);
        mTick.run();
    }

    public void destroy() {
        removeCallbacks(mTick);
        mListener = null;
    }
}
