/*
 * Binds a list of selectable attribute elements into rows of text chips that show either a
 * selected or an unselected look. The list is replaced through updateData, and the visible count
 * can be cut to a default number until show-more is enabled. Each click toggles a chip's look and
 * reports the new state, with the row position, to a callback set through setCallBack.
 */
package com.velrono.android.module.superfan.search.result.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.search.result.model.filter.AttributeElement;
import com.velrono.android.module.superfan.search.result.ui.view.SFSearchFilterItemViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SFSearchFilterItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<AttributeElement> mDatas;
    private int mDefaultShowNumbers;
    private boolean mNeedShowMore;
    /**
     * Receives each toggle; it must be set before any chip is clicked, as onClick calls it without
     * a null check.
     */
    private FilterRecyclerCallBack mFilterRecyclerCallBack;

    public interface FilterRecyclerCallBack {
        void changeItemSelectedStatus(int position, boolean status);
    }

    public SFSearchFilterItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.superfan_filter_recyclerview_item, parent, false);
        return new SFSearchFilterItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SFSearchFilterItemViewHolder filterRecyclerViewHolder = (SFSearchFilterItemViewHolder) holder;
        if (filterRecyclerViewHolder != null) {
            // mDatas is non-null here because getItemCount returns zero until updateData has
            // supplied a list.
            final AttributeElement element = mDatas.get(position);
            final TextView recyclerItemTextView = filterRecyclerViewHolder.mTvRecyclerItem;
            recyclerItemTextView.setText(element.getName());
            updateText(recyclerItemTextView, element.isSelected());
            recyclerItemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The new state is the inverse of the element's current flag; the adapter does
                    // not write it back itself, so the callback is what records it, while the chip
                    // is repainted at once below.
                    boolean status = element.isSelected() ? false : true;
                    mFilterRecyclerCallBack.changeItemSelectedStatus(position, status);
                    updateText(recyclerItemTextView, status);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }



    private void updateText(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextColor(textView.getResources().getColor(R.color.is_click_text_color));
            textView.setBackgroundResource(R.drawable.bg_model_is_click);
        } else {
            textView.setTextColor(textView.getResources().getColor(R.color.no_click_text_color));
            textView.setBackgroundResource(R.drawable.model_no_click);
        }
    }



    @Override
    public int getItemCount() {
        int datasize = 0;
        if (mDatas != null && mDatas.size() != 0) {
            datasize = mDatas.size();
            // With 10 elements, a default of 6 and show-more off this returns 6; with show-more on
            // it returns 10, and with only 4 elements it returns 4.
            if (!mNeedShowMore && datasize >= mDefaultShowNumbers) {
                datasize = mDefaultShowNumbers;
            }
        }
        return datasize;
    }

    public void updateData(int defaultShowNumbers, List<AttributeElement> data, boolean needShowMore) {
        mDatas = data;
        mNeedShowMore = needShowMore;
        mDefaultShowNumbers = defaultShowNumbers;
        notifyDataSetChanged();
    }

    /**
     * Only the cap changes; the list and the default count stay as updateData set them.
     */
    public void updateShowMoreStatus(boolean isNeedShowMore) {
        mNeedShowMore = isNeedShowMore;
        notifyDataSetChanged();
    }

    public void setCallBack(FilterRecyclerCallBack filterRecyclerCallBack) {
        mFilterRecyclerCallBack = filterRecyclerCallBack;
    }
}
