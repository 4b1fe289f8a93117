package com.velrono.android.module.ad;

import android.graphics.drawable.Drawable;

import com.velrono.android.module.ad.model.bean.AdFrame;
import com.velrono.android.module.ad.model.bean.AdGroup;

/**
 * Callbacks from ad floor views to the controller that owns the data: image requests, frame and
 * group displays, and clicks.
 */
public interface AdGroupViewCallback {

    void onRequestDrawable(AdGroup adGroup, AdFrame adFrame, String url, DrawableRequestCallback callback);

    void onAdFrameDisplay(AdGroup adGroup, AdFrame adFrame);

    void onAdFrameClicked(AdGroup adGroup, AdFrame adFrame);

    void onAdGroupDisplay(AdGroup adGroup);

    /** Result of one image request. */
    interface DrawableRequestCallback {
        void onRequestDrawableCompleted(DrawableRequestResult result);

        void onRequestDrawableFailed(String error, DrawableRequestResult result);
    }

    /** The request and, once loaded, its drawable. */
    class DrawableRequestResult {
        public String url;
        public AdGroup adGroup;
        public AdFrame adFrame;
        public Drawable drawable;
    }
}
