package com.velrono.android.basicarc.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * An ad row of the superfan lists: the ad's wide image (show type 1) or grid image (0); a tap runs
 * the ad's action.
 */
public class SuperFanAdView extends ImageView {

    private int mShowType = 1;
    private Advertisement mAdvertisement;

    public SuperFanAdView(Context context) {
        this(context, null);
    }

    public SuperFanAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mAdvertisement != null && mAdvertisement.getAction() != null && getContext() instanceof Activity) {
                    Utils.doAction((Activity) getContext(), mAdvertisement.getAction(), "");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public void updateView(Advertisement advertisement, int position, int from) {
        mAdvertisement = advertisement;
        if (advertisement == null) {
            return;
        }
        ImageBean image = mShowType == 0 ? advertisement.getGridImg() : advertisement.getAdImage();
        if (image != null) {
            ImageUtil.with(getContext()).displayImage(this, image.getUrl());
        }
    }
}
