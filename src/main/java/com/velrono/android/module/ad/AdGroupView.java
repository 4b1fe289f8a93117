package com.velrono.android.module.ad;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velrono.android.module.ad.model.bean.AdGroup;

/**
 * A view that shows one AdGroup (an ad floor) in a list.
 */
public interface AdGroupView {

    void setCallback(AdGroupViewCallback callback);

    void updateAdGroup(AdGroup adGroup);

    void updateAdGroupImage(AdGroup adGroup);

    void setVisibleInWindow(boolean visible);

    void displayImage();

    void destroyView();

    Rect getBounds();

    void setPlaceholder(Drawable drawable);
}
