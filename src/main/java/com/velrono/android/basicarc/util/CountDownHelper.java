package com.velrono.android.basicarc.util;

import android.os.CountDownTimer;

/**
 * Counts down to an end time, reporting the remaining milliseconds every second and the end.
 */
public class CountDownHelper {

    public interface CountDownListener {
        void onUpdate(long countDown);

        void onFinish();
    }

    private CountDownTimer mTimer;
    private CountDownListener mListener;

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }

    public void start(long millis) {
        cancel();
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onUpdate(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
