package com.velrono.android.module.webview.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A full-page loading layer: a box (width x height, y from the top, background colour) with a
 * drawable (an animated GIF for the cross-border pages). It hides by itself after duration ms and
 * fades out over fadeoutDuration ms.
 */
public class LoadingView extends FrameLayout {

    /**
     * Sizes in px; times in ms.
     */
    public static class Params {
        public int duration;
        public int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        public int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        public int y;
        public int backgroundColor;
        public int fadeoutDuration;
        public Drawable drawable;
    }

    private final ImageView mImageView;
    private Params mParams = new Params();
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public LoadingView(Context context) {
        super(context);
        mImageView = new ImageView(context);
        addView(mImageView);
        setVisibility(View.GONE);
        setClickable(true);
    }

    public void setParams(Params params) {
        mParams = params == null ? new Params() : params;
        LayoutParams lp = new LayoutParams(mParams.width, mParams.height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = mParams.y;
        mImageView.setLayoutParams(lp);
        mImageView.setImageDrawable(mParams.drawable);
        setBackgroundColor(mParams.backgroundColor);
    }

    public void show() {
        removeCallbacks(mHideRunnable);
        Animation running = getAnimation();
        if (running != null) {
            running.setAnimationListener(null);
        }
        clearAnimation();
        setVisibility(View.VISIBLE);
        if (mParams.duration > 0) {
            postDelayed(mHideRunnable, mParams.duration);
        }
    }

    public void hide() {
        removeCallbacks(mHideRunnable);
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (mParams.fadeoutDuration > 0) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(mParams.fadeoutDuration);
            fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(fade);
        } else {
            setVisibility(View.GONE);
        }
    }
}
