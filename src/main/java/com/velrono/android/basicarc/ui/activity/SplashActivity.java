package com.velrono.android.basicarc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.controller.SplashController;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoConfig;

import java.io.File;

/**
 * Launcher screen: shows the splash ad the config names, asks the app to launch, and goes on to
 * the main tab screen (or the user guide on a first start when the build shows one).
 */
public class SplashActivity extends BaseSplashActivity {

    private static final String PREF_GUIDE_SHOWN = "user_guide_shown";

    private boolean mStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initInteractiveMode();
    }

    @Override
    protected void onCreateAfterVisible() {
        // Runs on every focus gain; the launch and the splash load happen once.
        if (mStarted) {
            return;
        }
        mStarted = true;
        sendToForgroundBroadCast();
        ((VelronoApplication) VelronoApplication.instance).launchFromSplash();
        SplashController.postSplashEvent(this);
    }

    @Override
    protected void flingToMainActivity() {
        finishSplash();
    }

    @Override
    protected void finishSplash() {
        if (checkFinished()) {
            return;
        }
        startActivity(buildNextIntent());
        finish();
    }

    @Override
    protected void finishSplashWithAction(SuperfanActionBean actionBean) {
        if (checkFinished()) {
            return;
        }
        Intent intent = buildNextIntent();
        intent.putExtra(SplashController.KEY_INTENT_EXTRAS_FOR_MAIN_ACTIVITY, actionBean);
        startActivity(intent);
        finish();
    }

    /** The main tab screen, carrying the launch intent's data and extras on. */
    private Intent buildNextIntent() {
        Class<?> target = VelronoApplication.mIGetActivityClass.getMainTabActivity();
        if (VelronoConfig.NEED_SHOW_GUIDE && !VelronoPerference.getBoolean(this, PREF_GUIDE_SHOWN, false)) {
            VelronoPerference.saveBoolean(this, PREF_GUIDE_SHOWN, true);
            target = VelronoApplication.mIGetActivityClass.getViewUserGuide();
        }
        Intent intent = new Intent(this, target);
        Intent from = getIntent();
        if (from != null) {
            if (from.getData() != null) {
                intent.setData(from.getData());
            }
            if (from.getExtras() != null) {
                intent.putExtras(from.getExtras());
            }
        }
        return intent;
    }

    @Override
    protected void showAd(Drawable adDrawable, Drawable bgDrawable, File videoFile) {
        if (mSplashBean == null) {
            return;
        }
        if (bgDrawable != null) {
            imgBg.setVisibility(View.VISIBLE);
            showAdImg(imgBg, bgDrawable, mSplashBean.getBgFilePos());
        }
        if (videoFile == null && adDrawable != null) {
            showAdImg(img, adDrawable, mSplashBean.getForegroundFilePos());
        }
        showSkip();
    }
}
