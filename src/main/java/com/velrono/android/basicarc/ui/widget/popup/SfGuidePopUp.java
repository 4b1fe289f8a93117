/*
 * Shows a full-screen guide overlay with a dimmed backdrop and an invisible tap area near the
 * bottom centre. A tap on that area dismisses the overlay and sends a local broadcast asking to
 * switch to the tab keyed TabBean.KEY_LIMITAREA. A tap anywhere else on the overlay only dismisses
 * it. show() builds the window once and reuses it, swallowing any error from showing.
 */
package com.velrono.android.basicarc.ui.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.TabBean;
import com.velrono.android.basicarc.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SfGuidePopUp {

    private Activity activity;
    private PopupWindow mPopupWindow;
    private int width, height;

    public SfGuidePopUp(Activity activity) {
        this.activity = activity;
        this.width = VelronoApplication.SCREEN_WIDTH;
        this.height = VelronoApplication.SCREEN_HEIGHT;
    }

    private void createPopup() {
        if (mPopupWindow != null) {
            return;
        }
        RelativeLayout popView = new RelativeLayout(activity);
        // 0x88000000 is an ARGB colour: partly transparent black over whatever lies behind.
        popView.setBackgroundColor(0x88000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // No picture is set on this view here; it only fills the overlay.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        popView.addView(imageView, params);
        // The tap area is a third of the screen width by 80 dp, centred horizontally and 100 dp
        // above the bottom; on a 1080 px wide screen it is 360 px wide.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                VelronoApplication.SCREEN_WIDTH / 3,
                Utils.dip2px(activity, 80));
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.bottomMargin = Utils.dip2px(activity, 100);
        View btn = new View(activity);
        popView.addView(btn, btnParams);
        // The button handles its own taps, so the overlay's listener below does not also fire for
        // them.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPopupWindow.dismiss();
                // Dismisses first, then broadcasts. LocalBroadcastManager delivers only to
                // receivers registered inside this app process.
                Intent intent = new Intent(Const.ACTION_GOTO_TAB);
                intent.putExtra("key", TabBean.KEY_LIMITAREA);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPopupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Sized from the screen dimensions read in the constructor.
        mPopupWindow = new PopupWindow(popView, width, height);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show(View parent) {
        createPopup();
        try {
            mPopupWindow.update();
            mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception ignore) {
        }
    }
}
