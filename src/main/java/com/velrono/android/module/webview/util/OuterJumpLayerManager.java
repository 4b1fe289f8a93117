package com.velrono.android.module.webview.util;

import android.content.Context;

import com.velrono.android.module.layer.jumplayer.JumpLayerManager;

/**
 * The layer shown while a shop's app is opened from a goshop jump (shop logo, rebate rule, a
 * short countdown), run by a JumpLayerManager. isShowPop is true while a layer is up, so the
 * page does not close under it.
 */
public class OuterJumpLayerManager {
    public static boolean isShowPop;

    private final Context mContext;
    private final OuterJumpLayerCallback mCallback;

    public interface OuterJumpLayerCallback {
        void onFinish();

        void onCancel();
    }

    public OuterJumpLayerManager(Context context, OuterJumpLayerCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void start(String goshopUrl, int shopId) {
        isShowPop = true;
        JumpLayerManager manager = new JumpLayerManager(mContext);
        manager.setCallback(new JumpLayerManager.JumpLayerCallback() {
            @Override
            public void onCancel() {
                isShowPop = false;
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }

            @Override
            public void onFinish() {
                isShowPop = false;
                if (mCallback != null) {
                    mCallback.onFinish();
                }
            }
        });
        manager.startLayer(String.valueOf(shopId), goshopUrl);
    }
}
