package com.velrono.android.basicarc.ui.view;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.AnimationManager;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.interfaces.AnimationCallBackListener;
import com.velrono.android.module.webview.model.bean.RuleInfo;

/**
 * The tip over a shop page while the app takes the user to the shop with rebate tracking: first a
 * default tip, then the tip for the kind of shop; each shown tip stays TIP_TIME ms and then tells
 * the page's listener.
 */
public class GoshopPopupView extends FrameLayout {

    private static final long TIP_TIME = 2000;

    private final TextView mTip;
    private Runnable mPendingEnd;

    public GoshopPopupView(Fragment fragment, AnimationManager animationManager) {
        super(fragment.getContext());
        mTip = new TextView(getContext());
        mTip.setGravity(Gravity.CENTER);
        mTip.setBackgroundColor(0xEE333333);
        mTip.setTextColor(0xFFFFFFFF);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mTip.setPadding(pad, pad, pad, pad);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showDefaultTip(String shopId, RuleInfo ruleInfo, ShopUnionBean shopInfo) {
        mTip.setText(R.string.uibase_goshop_default_tip);
    }

    public void showNormalVelronoTip(GoshopInfoBean infoBean, int bottomType, AnimationCallBackListener listener) {
        showTip(R.string.uibase_goshop_velrono_tip, listener);
    }

    public void startToshowCustomTips(GoshopInfoBean infoBean, AnimationCallBackListener listener) {
        showTip(R.string.uibase_goshop_velrono_tip, listener);
    }

    public void startToshowSfTips(GoshopInfoBean infoBean, int bottomType, AnimationCallBackListener listener) {
        showTip(R.string.uibase_goshop_sf_tip, listener);
    }

    /**
     * The superfan tip that the page hides itself: hideRunnable runs on the handler after TIP_TIME.
     */
    public void startToshowSfDmdfTips(GoshopInfoBean infoBean, Handler handler, Runnable hideRunnable) {
        mTip.setText(R.string.uibase_goshop_sf_tip);
        handler.postDelayed(hideRunnable, TIP_TIME);
    }

    public void stopAnimation() {
        if (mPendingEnd != null) {
            removeCallbacks(mPendingEnd);
            mPendingEnd = null;
        }
        clearAnimation();
    }

    private void showTip(int textId, final AnimationCallBackListener listener) {
        mTip.setText(textId);
        stopAnimation();
        mPendingEnd = new Runnable() {
            @Override
            public void run() {
                mPendingEnd = null;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
        postDelayed(mPendingEnd, TIP_TIME);
    }
}
