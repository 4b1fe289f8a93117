package com.velrono.android.module.superfan.search.result.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * Holder of one filter option label (superfan_filter_recyclerview_item).
 */
public class SFSearchFilterItemViewHolder extends RecyclerView.ViewHolder {

    public TextView mTvRecyclerItem;

    public SFSearchFilterItemViewHolder(View itemView) {
        super(itemView);
        mTvRecyclerItem = (TextView) itemView.findViewById(R.id.sf_filter_item_text);
    }
}
