package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;

/**
 * A RecyclerView that, while scrolling, asks its BaseRecyclerAdapter to preload the images of the
 * next setPreLoadItemCount rows past the last one in view.
 */
public class EasyMultiItemRecyclerView extends RecyclerView {

    private int mPreLoadItemCount;

    public EasyMultiItemRecyclerView(Context context) {
        super(context);
    }

    public EasyMultiItemRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyMultiItemRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPreLoadItemCount(int count) {
        mPreLoadItemCount = count;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int childCount = getChildCount();
        if (mPreLoadItemCount > 0 && childCount > 0 && getAdapter() instanceof BaseRecyclerAdapter) {
            int last = getChildLayoutPosition(getChildAt(childCount - 1));
            ((BaseRecyclerAdapter) getAdapter()).preLoad(last + 1, mPreLoadItemCount);
        }
    }
}
