/*
 * Serves as a base activity that sends the action-bar home item to the activity helper's goHome.
 * While the activity is started, it also listens for a broadcast about a reminder change. The
 * receiver is registered in onStart and onRestart and removed in onStop. On a matching broadcast,
 * the added flag, clock bean and start rect go to the activity itself if it implements
 * ClockManager.OnRemindUIUpdateListener; otherwise they go to showRemindTips, which picks a
 * ClockManager tip. Subclasses can call showRemindAnimation to play a path animation before the
 * tips appear.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;

import com.velrono.android.basicarc.manager.ClockManager;
import com.velrono.android.basicarc.model.bean.SuperfanClockBean;
import com.velrono.android.basicarc.ui.view.SuperfanRemindAnimationView;
import com.velrono.android.basicarc.util.VelronoConfig;

public abstract class BaseSherlockSubActivity extends BaseSherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home item counts as handled; every other item takes whatever the
        // superclass returns.
        boolean res = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivityHelper().goHome();
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    private BroadcastReceiver onUpdateRemindUiReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // The action is the package name plus "app_update_remind_ui", the same string the
            // filter in registerResumeReceiver registers, compared without regard to case.
            if (action.equalsIgnoreCase(VelronoConfig.VELRONO_PACKAGE_NAME + "app_update_remind_ui")) {
                boolean isAdded = intent.getBooleanExtra("superfan_clock_bean_is_added", false);
                SuperfanClockBean clockBean = (SuperfanClockBean) intent.getSerializableExtra("superfan_clock_bean");
                Rect clickRect = intent.getParcelableExtra("superfan_clock_ui_start_rect");
                // A listener activity handles the update itself and gets the click rect; any other
                // activity only gets tips, and the rect goes unused.
                if (BaseSherlockSubActivity.this instanceof ClockManager.OnRemindUIUpdateListener) {
                    ((ClockManager.OnRemindUIUpdateListener) BaseSherlockSubActivity.this).onRemindUIUpdate(isAdded, clockBean, clickRect);
                } else {
                    showRemindTips(isAdded, clockBean);
                }
            }

        }
    };

    @Override
    protected void onStart() {
        registerResumeReceiver();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        registerResumeReceiver();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterResumeReceiver();
    }

    private void registerResumeReceiver() {
        // Android calls onRestart and then onStart, so both register; unregistering first keeps a
        // single registration of the receiver.
        unregisterResumeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VelronoConfig.VELRONO_PACKAGE_NAME + "app_update_remind_ui");
        registerReceiver(onUpdateRemindUiReceiver, intentFilter);
    }

    private void unregisterResumeReceiver() {
        // unregisterReceiver throws when the receiver is not registered, and the catch swallows
        // that, so this can run before the first registration and again in onStop.
        try {
            unregisterReceiver(onUpdateRemindUiReceiver);
        } catch (Exception e) {
            // ignore
        }

    }

    protected void showRemindTips(boolean isAdded, final SuperfanClockBean clockBean) {
        try {
            ClockManager manager = ClockManager.getInstance();
            // True means the reminder already exists, so the remove tip is shown with the bean's
            // tip text; false shows an add tip.
            if (isAdded) {
                // 显示移除提醒浮层
                manager.showRemoveRemindTips(this, clockBean.getTip());
            } else {
                // 显示添加提醒浮层
                if (manager.getShowRemindFriendly()) {
                    manager.showRemindFriendlyTips(this, clockBean);
                    // Runs right after the friendly tips are shown, so they appear only while
                    // getShowRemindFriendly is still on.
                    manager.closeRemindFriendly();
                } else {
                    manager.showAddRemindTipsFromServer(this, clockBean);
                }
            }
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    protected void showRemindAnimation(SuperfanRemindAnimationView remindAnimationView, final boolean isAdded, final SuperfanClockBean clockBean, Rect startRect) {
        // The animation plays only when adding and a view exists, with the tips shown once it
        // ends. When removing, the tips show at once. When adding with a null view, nothing is
        // shown.
        if (remindAnimationView != null && !isAdded) {
            remindAnimationView.setStartRect(startRect);
            remindAnimationView.setOnRemindAnimationEndListener(new SuperfanRemindAnimationView.OnRemindAnimationEndListener() {
                @Override
                public void onRemindAnimationEnd() {
                    showRemindTips(isAdded, clockBean);
                }
            });
            remindAnimationView.startPathAnim();
        } else if (isAdded) {
            showRemindTips(isAdded, clockBean);
        }
    }
}
