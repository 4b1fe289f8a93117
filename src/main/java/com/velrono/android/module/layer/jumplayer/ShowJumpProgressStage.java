/*
 * Countdown stage that ends the jump sequence. begin takes rule data from the shared provider,
 * either cached or freshly fetched, and shows it; shop "544" uses its own tips layout. It then
 * counts COUNT_DOWN_DURATION ticks of 1000 ms on CheckTimeHandler and finishes. The stage
 * registers as an activity lifecycle listener: pause stops the ticks, and resume restarts the full
 * countdown and replays the open-app animation. Both finish and cancel go through clear, which
 * unregisters the listener, stops the handler, clears the view and detaches the provider callback.
 */
package com.velrono.android.module.layer.jumplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import com.velrono.android.basicarc.general.stage.Stage;
import com.velrono.android.basicarc.interfaces.IActivityLifeCycle;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.module.webview.ui.layer.OuterJumpLayer;

/**
 * 倒计时跳转的阶段
 */
public class ShowJumpProgressStage extends Stage implements IActivityLifeCycle {
    private VelronoRuleProvider mProvider;
    private OuterJumpLayer mPopView;
    private Context mContext;
    private String mShopId; // 界面需求京东，淘宝不同的弹窗
    private boolean mIsPaused;
    /**
     * Ticks left before the stage finishes.
     */
    private int mRestSeconds;
    /**
     * Its msgType records whether a countdown is running (WHAT_MSG_CHECK_COUNT) or has been
     * cleared (0); restart reads it.
     */
    private CheckTimeHandler mHandler = new CheckTimeHandler();
    private PopupWindow mPopupWindow;

    public final static int COUNT_DOWN_DURATION = 2;//倒数秒数
    private static final int WAITING_MILLISECONDS = 1000;
    private static final int WHAT_MSG_CHECK_COUNT = 2;

    public ShowJumpProgressStage(Context context, PopupWindow popupWindow, OuterJumpLayer popView,String shopId) {
        mContext = context;
        mShopId = shopId;
        mPopupWindow = popupWindow;
        mPopView = popView;
    }

    @Override
    public boolean begin() {
        boolean ret = true;
        if (mProvider == null) {
            // Returns false when no provider was set, without registering or showing anything.
            ret = false;
        } else {
            if (mContext instanceof BaseSherlockActivity) {
                ((BaseSherlockActivity) mContext).registerListener(this);
            }

            GoshopInfoBean infoBean = mProvider.getData();
            if (infoBean != null) {
                showJumpLayer(infoBean);
            } else {
                // On failure, shop "544" still gets its tips with null data and a countdown; any
                // other shop ends the stage without a countdown.
                mProvider.fetchData(new VelronoRuleProvider.ResultCallback() {
                    @Override
                    public void onSuccess(GoshopInfoBean infoBean) {
                        // Detaching first stops a later provider timeout or result from reaching
                        // this stage again.
                        mProvider.setResultCallback(null);
                        showJumpLayer(infoBean);
                    }

                    @Override
                    public void onFail() {
                        mProvider.setResultCallback(null);
                        if ("544".equals(mShopId)) {
                            showJumpLayer(null);
                        } else {
                            finish();
                        }
                    }
                });
            }
        }
        return ret;
    }

    private void restart() {
        // Resumes only when a countdown was started and not cleared, and only while the popup is
        // showing.
        if (mHandler.msgType == WHAT_MSG_CHECK_COUNT) {
            if (mPopupWindow.isShowing()) {
                // A resumed countdown starts again from the full duration, not from the ticks that
                // were left.
                mRestSeconds = COUNT_DOWN_DURATION;
                showUiCount();
                if (mPopView != null) {
                    mPopView.playOpenAppAnimation();
                }
            }
        }
    }

    private void showJumpLayer(GoshopInfoBean infoBean) {
        if ("544".equals(mShopId)) { // 京东的逻辑
            showJDTips(infoBean);
        } else {
            showUiTips(infoBean);
        }
        // With a duration of 2 the first tick lowers the count to 1, and the second lowers it to 0
        // and calls finish, about 2 s after the layer appears.
        mRestSeconds = COUNT_DOWN_DURATION;
        showUiCount();
    }

    private void showUiTips(GoshopInfoBean data) {
        if (mPopView != null) {
            mPopView.updateVelronoRule(data);
        }
    }

    private void showJDTips(GoshopInfoBean data) {
        if (mPopView != null) {
            mPopView.updateJDVelronoRule(data);
        }
    }

    private void showUiCount() {
        if (mPopView != null) {
            // Removing pending messages first keeps at most one tick queued.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.msgType = WHAT_MSG_CHECK_COUNT;
            // While paused the countdown is marked running but no tick is sent; onResume picks it
            // up through restart.
            if (!mIsPaused) {
                mHandler.sendEmptyMessageDelayed(WHAT_MSG_CHECK_COUNT, WAITING_MILLISECONDS);
            }
        }
    }

    public void finish() {
        clear();
        end();
    }

    @Override
    public void cancel() {
        super.cancel();
        clear();
    }

    private void clear() {
        if (mContext instanceof BaseSherlockActivity) {
            ((BaseSherlockActivity) mContext).unRegisterListener(this);
        }

        // Setting msgType to 0 makes any later restart do nothing.
        mHandler.msgType = 0;
        mHandler.removeCallbacksAndMessages(null);

        if (mPopView != null) {
            mPopView.clear();
            // With mPopView null, showUiCount queues no more ticks and restart plays no animation.
            mPopView = null;
        }

        if (mProvider != null) {
            mProvider.setResultCallback(null);
        }
    }

    public void setProvider(VelronoRuleProvider provider) {
        mProvider = provider;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {
        if (mIsPaused) {
            mIsPaused = false;
            restart();
        }
    }

    @Override
    public void onPause() {
        mIsPaused = true;
        // The pending tick is dropped; mRestSeconds is kept, but restart resets it anyway.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class CheckTimeHandler extends Handler {
        public int msgType;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_MSG_CHECK_COUNT) {
                // Each tick decrements, queues the next tick, then finishes at zero; finish's
                // clear removes that last queued tick.
                mRestSeconds--;
                showUiCount();
                if (mRestSeconds <= 0) {
                    finish();
                }
            }
        }
    }
}
