package com.velrono.android.basicarc.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The reminder icon that flies from where a reminder was set (setStartRect) to this view's place,
 * then tells its listener.
 */
public class SuperfanRemindAnimationView extends ImageView {

    public interface OnRemindAnimationEndListener {
        void onRemindAnimationEnd();
    }

    private Rect mStartRect;
    private OnRemindAnimationEndListener mListener;

    public SuperfanRemindAnimationView(Context context) {
        super(context);
    }

    public SuperfanRemindAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartRect(Rect startRect) {
        mStartRect = startRect;
    }

    public void setOnRemindAnimationEndListener(OnRemindAnimationEndListener listener) {
        mListener = listener;
    }

    public void startPathAnim() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        float fromX = mStartRect == null ? 0 : mStartRect.centerX() - loc[0] - getWidth() / 2f;
        float fromY = mStartRect == null ? 0 : mStartRect.centerY() - loc[1] - getHeight() / 2f;
        setTranslationX(fromX);
        setTranslationY(fromY);
        setVisibility(VISIBLE);
        animate().translationX(0).translationY(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onRemindAnimationEnd();
                }
            }
        }).start();
    }
}
