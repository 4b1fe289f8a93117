package com.velrono.android.module.main.ui.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animators of the home page views.
 */
public class AnimatorUtil {

    private static final long FOLDER_DURATION = 200;

    /** Fades and shrinks the folder, then hides it (INVISIBLE) and restores its scale. */
    public static Animator getHideFolderAnimator(final View folder) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(folder, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(folder, "scaleX", 1f, 0.8f),
                ObjectAnimator.ofFloat(folder, "scaleY", 1f, 0.8f));
        set.setDuration(FOLDER_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                folder.setVisibility(View.INVISIBLE);
                folder.setAlpha(1f);
                folder.setScaleX(1f);
                folder.setScaleY(1f);
            }
        });
        return set;
    }
}
