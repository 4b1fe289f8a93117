/*
 * Base activity for nine-module screens that ties the activity lifecycle to NineModuleManager and
 * listens for two promotion broadcasts. Creation and destruction register and unregister the
 * activity with the manager, while start and stop mark the module shown or hidden and add or
 * remove the receivers. A global broadcast carrying a PromotionBean runs that promotion at once,
 * while a local broadcast shows the manager's first delayed promotion that is available now.
 */
package com.velrono.android.module.nine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.model.bean.PromotionBean;
import com.velrono.android.basicarc.model.bean.PromotionFrame;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.module.nine.manager.NineModuleManager;
import com.velrono.android.module.promotion.PromotionProcessor;

public class BaseNineActivity extends BaseSherlockActivity {

    private BroadcastReceiver mOnShowPromotionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            String action = data.getAction();
            if (action.equalsIgnoreCase(Const.ACTION_PROMOTION_NINE)) {
                PromotionBean promotionBean = (PromotionBean) data
                        .getSerializableExtra("data");
                PromotionProcessor.doPromotion(BaseNineActivity.this, promotionBean);
            }
        }
    };

    /**
     * 监听延迟活动展示广播
     */
    private BroadcastReceiver mDelayedPromotionShowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Const.DELAYED_PROMOTION_SHOW)) {
                String pos = intent.getStringExtra("pos");
                // Only delayed promotions for the "nine" position are handled, and only while
                // getActivityState() returns 9; the pos value matches NineModuleManager.getPos().
                if ("nine".equalsIgnoreCase(pos) && getActivityState() == 9) {
                    // isLoginResult swallows one delayed-show broadcast: when it is set it is
                    // cleared and nothing is shown, so the next broadcast does show the promotion.
                    if (isLoginResult) {
                        isLoginResult = false;
                    } else {
                        showDelayedPromotion();
                    }
                }
            }
        }
    };

    @Override
    protected void handleTitleBarEvent(int pressedId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NineModuleManager.getInstance().onRegister(this);
    }

    @Override
    protected void onStart() {
        // Receivers are added before super.onStart() and removed after super.onStop(), so they
        // stay live for the whole started period.
        registerResumeReceiver();
        super.onStart();
        NineModuleManager.getInstance().onShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterResumeReceiver();
        NineModuleManager.getInstance().onHide();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the onRegister call in onCreate and runs before the superclass tears the
        // activity down.
        NineModuleManager.getInstance().onUnregister(this);
        super.onDestroy();
    }

    protected void registerResumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ACTION_PROMOTION_NINE);
        // From API 33 the export flag is available, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mOnShowPromotionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mOnShowPromotionReceiver, intentFilter);
        }

        IntentFilter delayFilter = new IntentFilter();
        delayFilter.addAction(Const.DELAYED_PROMOTION_SHOW);
        // The delayed-show broadcast goes through LocalBroadcastManager, so it only arrives from
        // senders in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDelayedPromotionShowReceiver, delayFilter);
    }

    protected void unregisterResumeReceiver() {
        // Exceptions are swallowed so onStop does not crash when a receiver was not registered.
        try {
            unregisterReceiver(mOnShowPromotionReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDelayedPromotionShowReceiver);
        } catch (Exception e) {
        }
    }

    private void showDelayedPromotion(){
        // Null means no delayed promotion is available at this moment, and nothing is shown.
        PromotionFrame mPromotionFrame = NineModuleManager.getInstance().getDelayedPromotionManager().getFirstAvailableNow();
        if (mPromotionFrame != null) {
            PromotionProcessor.showUrlFrame(this, mPromotionFrame);
        }
    }

}
