/*
 * A stage that configures the shared PopupWindow and shows it over the activity's root view. It
 * sets the shop logo and makes the rule link open the shop detail page through Utils.doAction.
 * begin does all of this synchronously; JumpLayerManager also calls initJumpLayer directly when no
 * pre-layer was started.
 */
package com.velrono.android.module.layer.jumplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.velrono.android.basicarc.general.stage.Stage;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.ui.layer.OuterJumpLayer;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 展示浮层的阶段
 */

public class ShowJumpLayerStage extends Stage {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private OuterJumpLayer mPopView;
    private String mShopId;
    private final static String SHOP_VELRONO_DETAIL_URL = "ifanli://m.51fanli.com/app/show/web?url=http%3A%2F%2Fm.velrono.com%2Fshop%2Fdetail%2Fid%2F";
    /**
     * Appended to the detail link only when the shop id is "544".
     */
    private final static String JD_SPM = "?spm=shop_jd.h5.pty-jdrule~std-29303";

    public ShowJumpLayerStage(Context context, PopupWindow popupWindow, OuterJumpLayer popView, String shopId) {
        mContext = context;
        mPopupWindow = popupWindow;
        mPopView = popView;
        mShopId = shopId;
    }

    @Override
    public boolean begin() {
        initJumpLayer();
        return true;
    }

    public void initJumpLayer() {
        mPopView.updateShopInfo(getShopLogo(mShopId));
        mPopView.setOnVelronoRuleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The raw shop id is appended to the fixed link prefix; for "544" the JD_SPM
                // suffix follows it.
                String url = SHOP_VELRONO_DETAIL_URL + mShopId;
                if ("544".equals(mShopId)) {
                    url += JD_SPM;
                }
                SuperfanActionBean actionBean = new SuperfanActionBean();
                actionBean.setType(2);
                actionBean.setLink(url);

                // Requires mContext to be an Activity, because the cast is unconditional.
                Utils.doAction((Activity) mContext, actionBean, "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));//一定要设置Background不然不能关闭Window
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(false);
        // For a non-Activity context the popup is configured but never shown.
        if (mContext instanceof Activity) {
            View parentView = ((Activity) mContext).getWindow().getDecorView().getRootView();
            mPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);//一定要 设置parent，不然showAtLocartion不work
        }
    }

    private int getShopLogo(String sid) {
        // Ids with non-digit characters map to 0 and get the default logo; only 544 selects the
        // other drawable.
        int shopId = (TextUtils.isDigitsOnly(sid)) ? Integer.parseInt(sid) : 0;
        int id = R.drawable.outer_taobao_logo;
        if (shopId == 544) {
            id = R.drawable.outer_jd_logo;
        }
        return id;
    }
}
