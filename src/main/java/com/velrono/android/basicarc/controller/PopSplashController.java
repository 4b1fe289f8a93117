package com.velrono.android.basicarc.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.controller.AdController;
import com.velrono.android.module.ad.model.bean.AdCallBacks;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Shows the current splash ad again, as a full-window overlay over the screen the user returns
 * to, for the splash's display time (3 s by default). Reports start and end through
 * PopSplashStateCallBack.
 */
public class PopSplashController {

    /** State of one pop splash. */
    public interface PopSplashStateCallBack {
        void onCancel();

        void onStartPopSplash();
    }

    private Dialog mDialog;
    private PopSplashStateCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStopped;
    private int mGeneration;

    public void startPopSplash(final Activity activity, PopSplashStateCallBack callBack) {
        stopPopSplash();
        mStopped = false;
        final int generation = ++mGeneration;
        mCallBack = callBack;
        final SplashBean bean = SplashController.getCurrentSplash(activity);
        if (bean == null) {
            finish();
            return;
        }
        SplashController.loadDrawable(activity, bean.getAdUrl(), new SplashController.DrawableCallback() {
            @Override
            public void onDrawable(Drawable drawable) {
                if (generation != mGeneration) {
                    return;
                }
                if (mStopped || drawable == null || activity.isFinishing()) {
                    finish();
                    return;
                }
                show(activity, bean, drawable);
            }
        });
    }

    private void show(final Activity activity, final SplashBean bean, Drawable drawable) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageDrawable(drawable);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String link = bean.getActionLink();
                if (!TextUtils.isEmpty(link)) {
                    AdCallBacks callbacks = bean.getCallbacks();
                    new AdController(callbacks, bean.getId()).onClick();
                    Utils.openVelronoScheme(activity, link);
                    stopPopSplash();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (bean.isSkip() == 1) {
            TextView skip = new TextView(activity);
            skip.setText(R.string.button_skip);
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundResource(R.drawable.splash_skip_bg);
            int pad = Utils.dip2px(activity, 8);
            skip.setPadding(pad * 2, pad, pad * 2, pad);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            lp.topMargin = pad * 4;
            lp.rightMargin = pad * 2;
            root.addView(skip, lp);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    stopPopSplash();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        mDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialog = null;
                finish();
            }
        });
        mDialog.show();
        SplashController.recordSplashShown(activity);
        if (mCallBack != null) {
            mCallBack.onStartPopSplash();
        }
        int seconds = bean.getDisplayTime() > 0 ? bean.getDisplayTime() : 3;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopPopSplash();
            }
        }, seconds * 1000L);
    }

    /** Closes the overlay, or drops a pending one; the callback hears onCancel once. */
    public void stopPopSplash() {
        mStopped = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog = null;
        }
        finish();
    }

    private void finish() {
        PopSplashStateCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            callBack.onCancel();
        }
    }
}
