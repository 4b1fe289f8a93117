package com.velrono.android.module.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.main.presenter.RecycleModelContract;

/**
 * Footer of the frog feed: "loading more" while pages follow, "no more" after the last one.
 */
public class FeedFooterView extends RecycleFooterView<RecycleModelContract> {

    private final TextView mTextView;

    public FeedFooterView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        int padding = Utils.dip2px(context, 14);
        setPadding(0, padding, 0, padding);
        mTextView = new TextView(context);
        mTextView.setTextSize(13);
        mTextView.setTextColor(getResources().getColor(R.color.home_item_sub_text));
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void updateView(@NonNull RecycleModelContract model) {
        mTextView.setText(model.hasMore() ? R.string.home_feed_loading : R.string.home_feed_no_more);
    }
}
