package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * The bubble under the title bar of a shop page pointing at its favourite button (for the shop
 * and the kind of favourite it stands for).
 */
public class FavBubblePopView extends TextView {

    public FavBubblePopView(Context context, String shopId, int favType) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xEE333333);
        setTextColor(0xFFFFFFFF);
        setTextSize(12);
        setText(R.string.uibase_fav_bubble);
    }
}
