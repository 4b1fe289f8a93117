/*
 * Shows a product's advertisement grid image inside a relative layout whose child image view is
 * looked up once inflation finishes. updateView first puts the default drawable in place, then,
 * when the product carries an advertisement with a grid image, hands that image's URL to the image
 * loader to replace it.
 */
package com.velrono.android.module.superfan.msf.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrono.android.basicarc.model.bean.Advertisement;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.util.imageloader.ImageUtil;
import com.velrono.android.lib.R;

public class SFMixedAdvertisementView extends RelativeLayout {

    private ImageView mAdView;

    public SFMixedAdvertisementView(Context context) {
        super(context);
    }

    public SFMixedAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookup happens only after inflation, so an instance built in code without an ad_view
        // child keeps mAdView null and updateView does nothing.
        mAdView = (ImageView) findViewById(R.id.ad_view);
    }

    public void updateView(SuperfanProductBean product){
        if(mAdView != null){
            if(product == null){
                mAdView.setImageDrawable(getResources().getDrawable(R.drawable.sf_general_default));
                return;
            }
            ImageBean image = null;
            if(product.getAdvertisement() != null){
                // Only this branch sets crop scaling, a white background and a cleared tag; the
                // null-product and no-advertisement branches keep whatever an earlier call set.
                mAdView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mAdView.setBackgroundColor(Color.WHITE);
                mAdView.setImageDrawable(getResources().getDrawable(R.drawable.sf_general_default));
                mAdView.setTag(null);
                Advertisement oneBean = product.getAdvertisement();
                image = oneBean.getGridImg();
            }else{
                mAdView.setImageDrawable(getResources().getDrawable(R.drawable.sf_general_default));
            }

            // image stays null when there is no advertisement or it has no grid image, so the
            // default drawable stays shown.
            if(image != null){
                ImageUtil.with(getContext()).displayImage(mAdView, image.getUrl());
            }
        }
    }

}
