/*
 * Base activity for main search screens that ties its lifecycle to the MainSearchModuleManager
 * singleton and listens for promotion broadcasts while it is visible. onCreate and onDestroy
 * register and unregister the activity with the manager, and onStart and onStop pair receiver
 * registration with the manager's onShow and onHide. One receiver takes an app-wide broadcast
 * carrying a serialized PromotionBean and hands it to PromotionProcessor. The other takes a local
 * broadcast and shows the first delayed promotion frame that the manager reports as available.
 */
package com.velrono.android.module.mainsearch;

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
import com.velrono.android.module.promotion.PromotionProcessor;

public class BaseMainSearchActivity extends BaseSherlockActivity {

    @Override
    protected void handleTitleBarEvent(int requestCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainSearchModuleManager.getInstance().onRegister(this);
    }

    @Override
    protected void onStart() {
        // Receivers are added in onStart and removed in onStop, so promotions only reach the
        // activity between those two calls.
        registerResumeReceiver();
        super.onStart();
        MainSearchModuleManager.getInstance().onShow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterResumeReceiver();
        MainSearchModuleManager.getInstance().onHide();
    }

    @Override
    protected void onDestroy() {
        MainSearchModuleManager.getInstance().onUnregister(this);
        super.onDestroy();
    }

    /**
     * Listen for main search promotion.
     */
    private BroadcastReceiver mOnShowPromotionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Const.ACTION_PROMOTION_MAINSEARCH)) {
                // The bean is read from the extra under key "data" and passed on as is to
                // PromotionProcessor.doPromotion.
                PromotionBean promotionBean = (PromotionBean) intent
                        .getSerializableExtra("data");
                PromotionProcessor.doPromotion(BaseMainSearchActivity.this, promotionBean);
            }
        }
    };

    protected void registerResumeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.ACTION_PROMOTION_MAINSEARCH);
        // From API 33 the three-argument overload is used, and RECEIVER_NOT_EXPORTED accepts only
        // broadcasts sent from within this app; earlier releases use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mOnShowPromotionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mOnShowPromotionReceiver, intentFilter);
        }

        // The delayed-promotion action goes through LocalBroadcastManager, which delivers only
        // inside this process, so it needs its own filter and must be unregistered from the same
        // manager.
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction(Const.DELAYED_PROMOTION_SHOW);
        LocalBroadcastManager.getInstance(this).registerReceiver(mDelayedPromotionShowReceiver, intentFilters);
    }

    protected void unregisterResumeReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch lets an unregister call without a matching register return
        // quietly.
        try {
            unregisterReceiver(mOnShowPromotionReceiver);

            LocalBroadcastManager.getInstance(this).unregisterReceiver(mDelayedPromotionShowReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mDelayedPromotionShowReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Const.DELAYED_PROMOTION_SHOW)) {
                String pos = intent.getStringExtra("pos");
                // Acts only for broadcasts addressed to position "mainsearch", the same key
                // MainSearchModuleManager.getPos returns, and only while getActivityState() equals
                // 9.
                if ("mainsearch".equalsIgnoreCase(pos) && getActivityState() == 9) {
                    // A set isLoginResult flag consumes exactly one matching broadcast: the flag
                    // is cleared and nothing is shown, so the next matching broadcast shows the
                    // promotion.
                    if (isLoginResult) {
                        isLoginResult = false;
                        return;
                    }
                    showDelayedPromotion();
                }
            }
        }
    };

    private void showDelayedPromotion() {
        // When no frame is available right now the method does nothing.
        PromotionFrame f = MainSearchModuleManager.getInstance().getDelayedPromotionManager().getFirstAvailableNow();
        if (f != null) {
            PromotionProcessor.showUrlFrame(this, f);
        }
    }
}
