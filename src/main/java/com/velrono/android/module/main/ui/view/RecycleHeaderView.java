package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;

/**
 * Title row above the home feed.
 */
public class RecycleHeaderView extends RelativeLayout {

    private TextView mTitleView;

    public RecycleHeaderView(Context context) {
        this(context, null);
    }

    public RecycleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int padding = Utils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(getResources().getColor(R.color.home_item_text));
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleView.setText(R.string.home_feed_title);
    }

    public void setTitle(String title) {
        if (title != null && title.trim().length() > 0) {
            mTitleView.setText(title);
        }
    }
}
