package com.velrono.android.basicarc.ui.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.android.lib.R;

/**
 * The app's toast: a text toast, or a progress toast (spinner and text) that stays up, shown again
 * before it times out, until it is cancelled or its screen finishes (isFinished, set by
 * CustomToastManager).
 */
public class CustomToast {

    /** Set when the screen that showed a progress toast is finishing: the toast is not renewed. */
    public static boolean isFinished = false;

    private static final long RENEW_DELAY = 3000;

    private final Toast mToast;
    private final String mText;
    private final boolean mProgress;
    private boolean mShown;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRenew = new Runnable() {
        @Override
        public void run() {
            if (mShown && !isFinished) {
                mToast.show();
                mHandler.postDelayed(this, RENEW_DELAY);
            } else {
                cancel();
            }
        }
    };

    private CustomToast(Context context, String text, boolean progress) {
        mText = text;
        mProgress = progress;
        mToast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        ((TextView) view.findViewById(R.id.custom_toast_text)).setText(text);
        view.findViewById(R.id.custom_toast_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
        mToast.setView(view);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(progress ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static CustomToast createToast(String text, Context context) {
        return new CustomToast(context, text, false);
    }

    public static CustomToast createProgressCustomToast(String text, Context context) {
        return new CustomToast(context, text, true);
    }

    public void show() {
        mShown = true;
        mToast.show();
        if (mProgress) {
            mHandler.removeCallbacks(mRenew);
            mHandler.postDelayed(mRenew, RENEW_DELAY);
        }
    }

    public void cancel() {
        mShown = false;
        mHandler.removeCallbacks(mRenew);
        mToast.cancel();
    }

    /** True while a progress toast is up; a text toast counts as shown until cancelled. */
    public boolean isShown() {
        return mShown;
    }

    public String getText() {
        return mText;
    }
}
