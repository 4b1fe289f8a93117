package com.velrono.android.module.thirdparty.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one share-popup slot; setData shows a channel in it. */
public class ShareViewHolder {
    public View view;
    public ImageView iconIv;
    public TextView titleTv;

    public void setData(ShareMappingModel model) {
        if (model.icon != 0) {
            iconIv.setImageResource(model.icon);
        }
        titleTv.setText(model.title);
        view.setVisibility(View.VISIBLE);
    }
}
