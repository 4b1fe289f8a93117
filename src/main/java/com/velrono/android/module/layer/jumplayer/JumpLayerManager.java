/*
 * Runs a full-screen popup over an activity as a sequence of StageManager stages. startPreLayer
 * shows the layer on its own. startLayer queues an info stage and then a countdown stage that
 * share one VelronoRuleProvider. While the manager is active, Back cancels the stages. On finish
 * or cancel the popup is dismissed, the callback is told, and clear marks the manager finished,
 * unregisters the key listener and drops the context. After that, both start methods do nothing,
 * so each instance serves one run.
 */
package com.velrono.android.module.layer.jumplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velrono.android.basicarc.general.stage.Stage;
import com.velrono.android.basicarc.general.stage.StageManager;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.module.webview.ui.layer.OuterJumpLayer;

/**
 * 用于管理跳转浮层的类
 */

public class JumpLayerManager {
    private PopupWindow mPopupWindow;
    private StageManager mStageManger;
    private OuterJumpLayer mPopView;
    private JumpLayerCallback mCallback;
    private Context mContext;
    /**
     * Once true it is never reset, so both start methods become no-ops.
     */
    private boolean mIsFinished;
    /**
     * Set by startPreLayer so startLayer does not show the popup a second time.
     */
    private boolean mHasPreLayer;
    private BaseSherlockActivity.OnKeyDownListener mKeyDownListener = new BaseSherlockActivity.OnKeyDownListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean isHandled = false;
            // Back is consumed by cancelling the stage sequence; every other key is left
            // unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mStageManger.cancel();
                isHandled = true;
            }
            return isHandled;
        }
    };

    public JumpLayerManager(Context context) {
        mContext = context;
        // Only BaseSherlockActivity contexts get Back handling.
        if (context instanceof BaseSherlockActivity) {
            ((BaseSherlockActivity) context).registerOnKeyDownListener(mKeyDownListener);
        }
        initial();
    }

    private void initial() {
        mStageManger = new StageManager();

        mStageManger.setCallback(new StageManager.Callback() {
            @Override
            public void onFinish() {
                // The popup stays on screen for 1000 ms after the last stage ends, while the
                // callback and clear run at once; the dismissal uses only mPopupWindow, so
                // clearing mContext does not affect it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissPopupWindow();
                    }
                }, 1000);

                if (mCallback != null) {
                    mCallback.onFinish();
                }

                clear();
            }

            @Override
            public void onCancel(Stage stage) {
                // On cancel the dismissal is posted to run after the callback and clear, not
                // delayed; new Handler() needs the calling thread to have a Looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissPopupWindow();
                    }
                });
                if (mCallback != null) {
                    mCallback.onCancel();
                }

                clear();
            }

        });

        mPopView = new OuterJumpLayer(mContext);
        // The last argument makes the popup non-focusable, so key events keep reaching the
        // activity, where mKeyDownListener sees Back.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
    }

    public void startPreLayer(String shopId) {
        if (!isFinished()) {
            // When the activity is already finishing, the manager just ends without showing
            // anything.
            if (isActivityFinished()) {
                clear();
            } else {
                // Drops any stages queued earlier so only the new sequence runs.
                mStageManger.clear();
                mStageManger.addStage(new ShowJumpLayerStage(mContext, mPopupWindow, mPopView, shopId));
                mStageManger.start();
                mHasPreLayer = true;
            }
        }
    }

    public void cancel() {
        mStageManger.cancel();
    }

    public void startLayer(String shopId, String goshop) {
        if (!isFinished()) {
            if (isActivityFinished()) {
                clear();
            } else {
                mStageManger.clear();
                // Without a pre-layer the popup is shown directly through initJumpLayer rather
                // than as a stage, so it is visible before the first stage begins.
                if (!hasPreLayer()) {
                    (new ShowJumpLayerStage(mContext, mPopupWindow, mPopView, shopId)).initJumpLayer();
                }
                // A single provider is passed to both stages, so rule data the first stage loads
                // can be read by the countdown stage through getData.
                VelronoRuleProvider provider = new VelronoRuleProvider(mContext, shopId, goshop);

                ShowVelronoInfoStage showVelronoInfoStage = new ShowVelronoInfoStage(mContext, shopId);
                showVelronoInfoStage.setProvider(provider);
                mStageManger.addStage(showVelronoInfoStage);

                ShowJumpProgressStage showJumpProgressStage = new ShowJumpProgressStage(mContext, mPopupWindow, mPopView, shopId);
                showJumpProgressStage.setProvider(provider);
                mStageManger.addStage(showJumpProgressStage);
                mStageManger.start();
            }
        }
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null) {
            View contentView = mPopupWindow.getContentView();
            // Dismisses only when the content view is attached to a window, that is, when the
            // popup was actually shown.
            if (contentView.getWindowToken() != null) {
                mPopupWindow.dismiss();
            }
        }
    }

    public void clear() {
        mIsFinished = true;
        if (mContext instanceof BaseSherlockActivity) {
            (((BaseSherlockActivity) mContext)).unRegisterOnKeyDownListener(mKeyDownListener);
        }
        mContext = null;
    }

    public boolean hasPreLayer() {
        return mHasPreLayer;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    private boolean isActivityFinished() {
        // Non-Activity contexts, including the null left by clear, count as not finishing.
        return (mContext instanceof Activity) ? ((Activity) mContext).isFinishing() : false;
    }

    public void setCallback(JumpLayerCallback callback) {
        mCallback = callback;
    }

    public interface JumpLayerCallback {
        void onCancel();
        void onFinish();
    }
}
