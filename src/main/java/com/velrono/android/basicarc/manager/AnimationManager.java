package com.velrono.android.basicarc.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the in-app browser: sliding its bottom bar and title bar in and out, shrinking
 * the "go shop" layer away, shaking the warning icon and spinning the rebate badge.
 */
public class AnimationManager {

    private static final long DURATION = 250;

    /** Told when an animation has finished. */
    public interface AnimationEventListener {
        void onAnimationEnd();
    }

    private View mRotatingView;
    private View mShakingView;
    private View mBottomBar;
    private View mTitleBar;

    /**
     * Slides the bottom bar in (show) or out below the screen; the web view's bottom margin follows
     * so that the page is never hidden behind the bar.
     */
    public void toggleBottomBar(final View bottomBar, final View webView, final boolean show, final Fragment host) {
        if (bottomBar == null) {
            return;
        }
        mBottomBar = bottomBar;
        float target = show ? 0 : bottomBar.getHeight();
        if (bottomBar.getTranslationY() == target && (show == (bottomBar.getVisibility() == View.VISIBLE))) {
            return;
        }
        if (show) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        bottomBar.animate().translationY(target).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (host != null && !host.isAdded()) {
                    return;
                }
                setBottomMargin(webView, show ? bottomBar.getHeight() : 0);
            }
        }).start();
    }

    private static void setBottomMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.bottomMargin != margin) {
                lp.bottomMargin = margin;
                view.setLayoutParams(lp);
            }
        }
    }

    private static void setTopMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp.topMargin != margin) {
                lp.topMargin = margin;
                view.setLayoutParams(lp);
            }
        }
    }

    /** Slides the title bar back in; the page moves down under it. */
    public void showBrowserTitleAndBottom(View titleBar, View webView, int originalTitleHeight) {
        if (titleBar == null) {
            return;
        }
        mTitleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.animate().translationY(0).setDuration(DURATION).setListener(null).start();
        setTopMargin(webView, originalTitleHeight);
    }

    /** Slides the title bar up out of sight; the page takes its room. */
    public void hideBrowserTitleAndBottom(View titleBar, View webView, int originalTitleHeight) {
        if (titleBar == null) {
            return;
        }
        mTitleBar = titleBar;
        titleBar.animate().translationY(-originalTitleHeight).setDuration(DURATION).setListener(null).start();
        setTopMargin(webView, 0);
    }

    /**
     * Shrinks the layer's content towards the touch point and fades its background, then reports
     * the end.
     */
    public void hideGoshop(final View background, View content, float pivotX, float pivotY,
            final AnimationEventListener listener) {
        if (content == null) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
            return;
        }
        content.setPivotX(pivotX);
        content.setPivotY(pivotY);
        if (background != null) {
            background.animate().alpha(0f).setDuration(DURATION).setListener(null).start();
        }
        content.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean mDone;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mDone) {
                            mDone = true;
                            if (listener != null) {
                                listener.onAnimationEnd();
                            }
                        }
                    }
                }).start();
    }

    /** Shakes the view sideways a few times. */
    public void runVelronoWarnShakeAnimation(View view) {
        if (view == null) {
            return;
        }
        stopShake();
        mShakingView = view;
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(600);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    /** Spins the view once around its centre. */
    public void applyRotation(View view, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        stopRotation();
        mRotatingView = view;
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(listener);
        view.startAnimation(rotate);
    }

    public void stopRotation() {
        if (mRotatingView != null) {
            mRotatingView.clearAnimation();
            mRotatingView = null;
        }
    }

    public void stopShake() {
        if (mShakingView != null) {
            mShakingView.clearAnimation();
            mShakingView = null;
        }
    }

    /** Stops everything running; the browser is closing. */
    public void clean() {
        stopRotation();
        stopShake();
        if (mBottomBar != null) {
            mBottomBar.animate().cancel();
            mBottomBar = null;
        }
        if (mTitleBar != null) {
            mTitleBar.animate().cancel();
            mTitleBar = null;
        }
    }
}
