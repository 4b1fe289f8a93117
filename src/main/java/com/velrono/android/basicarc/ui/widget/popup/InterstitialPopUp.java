/*
 * Shows an ad image from an InterstitialBean in a full-screen popup. show() creates the window
 * once, logs a popup_show event and reports a display to AdController. The image loads
 * asynchronously: loadFinish() reveals the close button, hides the progress bar and sizes the
 * image to the screen, while loadFail() dismisses the popup. Tapping close logs the close and may
 * run the bean's close action; tapping the image opens its link, logging a click and reporting it
 * to AdController. Logged events carry the bean id, or an empty string when the id is null, plus
 * its ud.
 */
package com.velrono.android.basicarc.ui.widget.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.InterstitialBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;
import com.velrono.android.module.ad.controller.AdController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;

public class InterstitialPopUp {
    public static final String EXTRA_INTERSTITIAL_DATA = "extra_interstitial_data";
    private PopupWindow mPopupWindow;
    private ImageView contentView;
    private ImageView closeView;
    private Activity activity;
    private InterstitialBean mInterstitialBean;
    private ProgressBar mProgressBar;

    public InterstitialPopUp(Activity activity, InterstitialBean interstitialBean) {
        this.activity = activity;
        this.mInterstitialBean = interstitialBean;
    }

    private void initView(View root) {
        // Called once from createPopup(), before the window object exists. It wires both taps and
        // starts the image load, whose callbacks go to imageLoaderEvent.
        closeView = (ImageView) root.findViewById(R.id.close);
        contentView = (ImageView) root.findViewById(R.id.content);
        mProgressBar = (ProgressBar) root.findViewById(R.id.pb);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String ent = mInterstitialBean.getId();
                if (ent == null) {
                    ent = "";
                }
                HashMap<String, String> eventData = new HashMap<>();
                eventData.put("adid", ent);
                eventData.put("ud", mInterstitialBean.getUd());
                UserActLogCenter.onEvent(activity.getApplicationContext(), "popup_close",
                        eventData);
                // The close action runs before the dismiss, and its own event is logged with the
                // same data as popup_close.
                SuperfanActionBean closeAction = mInterstitialBean.getCloseAction();
                if (closeAction != null) {
                    UserActLogCenter.onEvent(activity.getApplicationContext(),
                            "popup_close_action", eventData);
                    Utils.doAction(activity, closeAction, null);
                }
                mPopupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Only a non-empty velrono scheme link reacts. Any other tap leaves the popup open
                // and sends nothing.
                if (!TextUtils.isEmpty(mInterstitialBean.getLinkUrl())
                        && Utils.isVelronoScheme(mInterstitialBean.getLinkUrl())) {
                    String ent = mInterstitialBean.getId();
                    if (ent == null) {
                        ent = "";
                    }
                    HashMap<String, String> eventData = new HashMap<>();
                    eventData.put("adid", ent);
                    eventData.put("ud", mInterstitialBean.getUd());
                    UserActLogCenter.onEvent(activity.getApplicationContext(),
                            "popup_click", eventData);
                    Utils.openVelronoScheme(activity, mInterstitialBean.getLinkUrl());
                    //计费统计
                    AdController adController = new AdController(mInterstitialBean.getCallbacks(),
                            mInterstitialBean.getId());
                    // The click is reported under the raw bean id, which may be null, unlike the
                    // logged events, which use an empty string.
                    adController.onClick();
                    mPopupWindow.dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        VelronoImageHandler bitmapHandler = new VelronoImageHandler(activity, imageLoaderEvent);
        String url = mInterstitialBean.getImgUrl();
        bitmapHandler.displayImage(contentView, url, -1, 3, 0);
    }

    /**
     * Public so it can be handed to the loader. It touches views found by initView(), which has
     * run before any load starts.
     */
    public Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> imageLoaderEvent = new Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap>() {

        @Override
        public void loadStart(String ud, Bitmap parames) {
        }

        @Override
        public void loadFinish(String ud, Bitmap data) {
            closeView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            if (data != null) {
                int width;
                int height;
                // Example on a 1080x1920 screen (ratio 0.5625): 800x600 stays 800x600. 2000x1000
                // (ratio 2.0) is wider than the screen, so it becomes 1080x540. 1000x2000 (ratio
                // 0.5) takes the last branch and becomes 960x1920.
                float w_h_screen = VelronoApplication.SCREEN_WIDTH * 1f
                        / VelronoApplication.SCREEN_HEIGHT;
                float w_h_img = data.getWidth() * 1f / data.getHeight();
                // An image smaller than the screen on both sides keeps its size; otherwise it is
                // scaled until its limiting side fills the screen, keeping its aspect ratio.
                if (data.getWidth() < VelronoApplication.SCREEN_WIDTH
                        && data.getHeight() < VelronoApplication.SCREEN_HEIGHT) {
                    width = data.getWidth();
                    height = data.getHeight();
                } else if (w_h_img > w_h_screen) {
                    width = VelronoApplication.SCREEN_WIDTH;
                    height = (int) (width / w_h_img);
                } else {
                    height = VelronoApplication.SCREEN_HEIGHT;
                    width = (int) (height * w_h_img);
                }
                contentView.setImageBitmap(data);
                // The cast needs the image's parent in the layout to be a RelativeLayout; centring
                // is added to the rules the layout already set.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                lp.width = width;
                lp.height = height;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                contentView.setLayoutParams(lp);
            }
        }

        @Override
        public void loadFail(String ud, Bitmap defaultData) {
            mProgressBar.setVisibility(View.GONE);
            // A failed load closes the popup rather than leaving an empty window on screen.
            mPopupWindow.dismiss();
        }
    };

    private void createPopup() {
        // Built once, so later show() calls reuse the same window and the image loaded the first
        // time.
        if (mPopupWindow != null) {
            return;
        }
        View mPopView = LayoutInflater.from(activity).inflate(R.layout.popup_window_layout, null);
        initView(mPopView);
        mPopupWindow = new PopupWindow(mPopView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        // With clipping off, the window may extend past the screen bounds instead of being kept
        // inside them.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.interstitial_pop_anim_style);
    }

    public void show(View parent) {
        createPopup();
        try {
            // The event and the display report come after showAtLocation inside the try, so a
            // failed show sends neither; the exception is only printed.
            mPopupWindow.update();
            mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            String ent = mInterstitialBean.getId();
            if (ent == null) {
                ent = "";
            }
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put("adid", ent);
            eventData.put("ud", mInterstitialBean.getUd());
            UserActLogCenter.onEvent(activity, "popup_show", eventData);
            AdController adController = new AdController(mInterstitialBean.getCallbacks(),
                    mInterstitialBean.getId());
            adController.onDisplay();
        } catch (Exception he) {
            he.printStackTrace();
        }
    }

    public boolean isShowing() {
        // Returns false before the first show(), because the window does not exist yet.
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    public void cancel() {
        // Does nothing before the first show() or when the popup is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
