/*
 * Shows a full-screen, transparent guide overlay holding one picture, pinned to the top or bottom
 * of the screen by the type given at construction. show() builds the window once through
 * createPopup() and reuses it afterwards. A tap anywhere on the overlay dismisses it, and the
 * dismiss listener clears the flag that isShown() reports.
 */
package com.velrono.android.basicarc.ui.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CartTipPopUp {

    public static final int TYPE_TAOBAO = 0;
    public static final int TYPE_TIANMAO = 1;

    private Activity activity;
    private PopupWindow mPopupWindow;
    /**
     * Window size, copied from the screen size in the constructor and not refreshed afterwards.
     */
    private int width, height;
    //0 淘宝 1 天貓
    private int type;
    /**
     * Set by show() only after showAtLocation returns, and cleared by the dismiss listener.
     */
    private boolean isShown;

    public CartTipPopUp(Activity activity, int type) {
        this.activity = activity;
        this.width = VelronoApplication.SCREEN_WIDTH;
        this.height = VelronoApplication.SCREEN_HEIGHT;
        this.type = type;
    }

    private void createPopup() {
        // The window is built once, so later show() calls reuse it and the type chosen at
        // construction stays fixed.
        if (mPopupWindow != null) {
            return;
        }
        RelativeLayout mPopView = new RelativeLayout(activity);
        mPopView.setBackgroundColor(Color.TRANSPARENT);
        // The picture spans the screen width, and its height is 0.390625 of that width, truncated:
        // a 1080 px width gives 421 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                VelronoApplication.SCREEN_WIDTH, (int) (VelronoApplication.SCREEN_WIDTH * 0.390625f));
        // Any type other than TYPE_TAOBAO takes the bottom-aligned branch, and the picture choice
        // below follows the same split.
        if (type == TYPE_TAOBAO) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        ImageView mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (type == TYPE_TAOBAO) {
            mImageView.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.cart_guide_below));
        } else {
            mImageView.setImageDrawable(activity.getResources().getDrawable(
                    R.drawable.cart_guide_top));
        }
        mPopView.addView(mImageView, params);
        mPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPopupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mPopupWindow = new PopupWindow(mPopView, width, height);
        // A non-null background is what lets the PopupWindow dismiss on outside touches and the
        // back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShown = false;
            }
        });
    }

    public void show(View parent) {
        createPopup();
        try {
            mPopupWindow.update();
            // If showing throws, the exception is swallowed, and isShown keeps its previous value
            // because it is set only after this call.
            mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            isShown = true;
        } catch (Exception ignore) {
        }
    }

    public boolean isShown(){
        return isShown;
    }
}
