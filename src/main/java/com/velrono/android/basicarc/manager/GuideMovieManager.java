/*
 * Static helpers that decide whether to show the guide movie entrance and that animate it away.
 * needShowEntrance requires bit 0 of the new_user switch, no saved shown flag, the entrance still
 * within five days of its first show, and API 16 or higher. recordGuideFirstShow stores the
 * first-show time once, and the five-day check measures from it. Before that time is recorded, the
 * entrance always counts as valid.
 */
package com.velrono.android.basicarc.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.Utils;

/**
 * 引导视频入口
 */
public class GuideMovieManager {
    public static final String KEY_HAS_SHOWN_GUIDE_MOVIE = "guidemoview";
    public static final String KEY_GUIDE_MOVIE_KEEY_TIME = "guidemoview_keep_time";

    // 总开关是否打开
    private static boolean isGuideMovieEnabled() {
        int swtich = VelronoApplication.configResource.getSwitchs().getNew_user();
        // Only a value of 1 at position 0 enables the entrance.
        int logined = Utils.getBinaryValue(swtich, 0);
        return logined == 1;
    }

    // 是否已经显示过
    private static boolean hasShownGuideMovie(Context context) {
        return VelronoPerference.getBoolean(context, KEY_HAS_SHOWN_GUIDE_MOVIE, false);
    }

    // 保留 5 天
    private static boolean isGuideMovieEntranceValid(Context context) {
        long time = VelronoPerference.getLong(context, KEY_GUIDE_MOVIE_KEEY_TIME, 0);
        if (time != 0) {
            long cTime = VelronoUtils.getCurrentTimeSeconds();
            // 60*60*24*5 is 432000 seconds, and the check is strictly greater, so an age of
            // exactly 432000 seconds is still valid.
            if (cTime - time > 60 * 60 * 24 * 5) {// s
                return false;
            }
        }
        return true;
    }

    // 版本判定 4.1 或以上
    public static boolean sdkVersionSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    // 综合判定是否需要显示入口
    public static boolean needShowEntrance(Context context) {
        return isGuideMovieEnabled() && !hasShownGuideMovie(context)
                && isGuideMovieEntranceValid(context) && sdkVersionSupport();
    }

    // 记录第一次显示时间
    public static void recordGuideFirstShow(Context context) {
        long time = VelronoPerference.getLong(context, KEY_GUIDE_MOVIE_KEEY_TIME, 0);
        // Written only while no time is stored, so later calls keep the first timestamp.
        if (time == 0)
            VelronoPerference.saveLong(context, KEY_GUIDE_MOVIE_KEEY_TIME,
                    VelronoUtils.getCurrentTimeSeconds());
    }

    // 开启移动动画
    public static void startAnimation(Context context, final View view) {
        // Position y
        ObjectAnimator oaY = ObjectAnimator.ofFloat(view, "y", -Utils.dip2px(context, 30f));

        // Moves x from its current value to 85 dp short of the screen width, toward the top right
        // together with the y move.
        ObjectAnimator oaX = ObjectAnimator.ofFloat(view, "x",
                VelronoApplication.SCREEN_WIDTH - Utils.dip2px(context, 85f));

        ObjectAnimator oaSx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator oaSy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden on end and on cancel, so an interrupted animation still leaves the view
                // gone rather than half-scaled.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });

        set.playTogether(oaX, oaY, oaSx, oaSy);
        set.start();
    }

}
