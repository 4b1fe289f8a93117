package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown to an end time (seconds since 1970) shown as HH:MM:SS, or with days first for
 * type 1; it tells its listener when it reaches zero.
 */
public class CountDownView2 extends TextView {

    public interface CountDownListener {
        void onFinish();
    }

    private CountDownListener mListener;
    private long mEndTime;
    private int mType;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountDownView2(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setPadding(6, 2, 6, 2);
        setTextSize(11);
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void updateView(long endTime, int type) {
        mEndTime = endTime;
        mType = type;
        removeCallbacks(mTick);
        tick();
    }

    private void tick() {
        long left = mEndTime - System.currentTimeMillis() / 1000;
        if (left <= 0) {
            setText(format(0, mType));
            mTicking = false;
            if (mListener != null) {
                mListener.onFinish();
            }
            return;
        }
        setText(format(left, mType));
        postDelayed(mTick, 1000);
        mTicking = true;
    }

    static String format(long seconds, int type) {
        long days = seconds / 86400;
        long h = seconds % 86400 / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (type == 1 && days > 0) {
            return String.format(Locale.US, "%dd %02d:%02d:%02d", days, h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", days * 24 + h, m, s);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTicking) {
            removeCallbacks(mTick);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
