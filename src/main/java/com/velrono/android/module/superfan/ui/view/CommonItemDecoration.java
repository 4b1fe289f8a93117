package com.velrono.android.module.superfan.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Item decoration for grid lists: an even space around the cells, and the helpers subclasses use
 * to tell where a cell sits (left or right column, full span, last row).
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    protected int mSpacing;

    public CommonItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = mSpacing / 2;
        outRect.set(half, half, half, half);
    }

    /**
     * The column count of the layout manager; 1 for a plain list.
     */
    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * The first column of the cell, or -1 when unknown (not laid out yet).
     */
    private int getSpanIndex(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex();
        } else if (params instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) params).getSpanIndex();
        }
        return 0;
    }

    private int getSpanSize(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) params).getSpanSize();
        }
        return 1;
    }

    protected boolean isFull(View view, int spanCount) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) params).isFullSpan() || spanCount == 1;
        }
        return getSpanSize(view) >= spanCount;
    }

    protected boolean isLeft(View view, int spanCount) {
        return !isFull(view, spanCount) && getSpanIndex(view) == 0;
    }

    protected boolean isRight(View view, int spanCount) {
        return !isFull(view, spanCount) && getSpanIndex(view) + getSpanSize(view) == spanCount;
    }

    /**
     * Whether the item at the position is in the last row of the list.
     */
    protected boolean isBottom(RecyclerView parent, int position, int spanCount) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return false;
        }
        int count = adapter.getItemCount();
        int span = Math.max(spanCount, 1);
        int lastRowCount = count % span == 0 ? span : count % span;
        return position >= count - lastRowCount;
    }
}
