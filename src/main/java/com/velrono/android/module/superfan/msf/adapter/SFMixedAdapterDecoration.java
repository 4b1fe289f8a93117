/*
 * Sets item offsets for the mixed staggered grid, working from each item's mixed type rather than
 * its view type. Header, loading, footer and empty view types get no offset. Mixed types 1 and 4
 * get half the 5dp gap on their inner sides and a 5dp bottom gap when a chosen later item is also
 * type 1 or 4. Types 2 and 3 get a 10dp bottom gap when the next item is type 2 or 3.
 */
package com.velrono.android.module.superfan.msf.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.superfan.msf.SFMixedType;
import com.velrono.android.module.superfan.msf.viewmodel.ViewItem;
import com.velrono.android.module.superfan.ui.view.CommonItemDecoration;

public class SFMixedAdapterDecoration extends CommonItemDecoration {

    /**
     * The gap is 5dp, and the half gap is that value shifted right by one; for example, 15px gives
     * 7px.
     */
    private int mProductSpacing;
    private int mHalfProductSpacing;
    private int mDp10;

    public SFMixedAdapterDecoration(Context context) {
        super(0);
        mProductSpacing = Utils.dip2px(context, 5.0f);
        mHalfProductSpacing = (mProductSpacing >> 1);
        mDp10 = Utils.dip2px(context, 10.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int top = 0;
        int left = 0;
        int right = 0;
        int bottom = 0;
        // Span count and the column tests come from CommonItemDecoration.
        int totalSpanCount = getSpanCount(parent);
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition != RecyclerView.NO_POSITION) {
            boolean isLeft = isLeft(view, totalSpanCount);
            boolean isRight = isRight(view, totalSpanCount);
            boolean isFull = isFull(view, totalSpanCount);
            boolean isCenter = !isLeft && !isRight && !isFull;
            isBottom(parent, itemPosition, totalSpanCount);
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Full-span items count as both left and right, so types 1 and 4 get no side
                // offsets and look two items ahead.
                if (params.isFullSpan()) {
                    isLeft = true;
                    isRight = true;
                }
            }
            if (parent.getAdapter() != null) {
                SFMixedAdapter adapter = (SFMixedAdapter) parent.getAdapter();
                int type = adapter.getItemViewType(itemPosition);
                switch (type) {
                    // header, loading, footer and empty views
                    case 273:
                    case 546:
                    case 819:
                    case 1365:
                        outRect.set(0, 0, 0, 0);
                        return;
                }
                int dataPosition = itemPosition - adapter.getHeaderLayoutCount();
                // A negative data index means a header row, which keeps all-zero offsets.
                if (dataPosition < 0) {
                    outRect.set(left, top, right, bottom);
                    return;
                }
                ViewItem<SFMixedType> viewItem = adapter.getItem(dataPosition);
                if (viewItem == null) {
                    // With no item, outRect is left untouched.
                    return;
                }
                SFMixedType value = viewItem.getValue();
                int mixedType = -1;
                if (value != null) {
                    mixedType = value.getSFMixedType();
                }
                switch (mixedType) {
                    case 1:
                    case 4:
                        // Left-column items get right = half and left = 0, right-column items the
                        // reverse, center items half on both sides, and full-span items 0 on both.
                        left = ((isRight && !isLeft) || isCenter) ? mHalfProductSpacing : 0;
                        right = ((isLeft && !isRight) || isCenter) ? mHalfProductSpacing : 0;
                        SFMixedType nextValue = null;
                        // Left and full-span items check the item two data positions ahead,
                        // right-only items the one just after, and center items check none, so
                        // they get no bottom gap.
                        if (isLeft) {
                            nextValue = getSFMixedType(adapter, dataPosition + 2);
                        } else if (isRight) {
                            nextValue = getSFMixedType(adapter, dataPosition + 1);
                        }
                        if (nextValue != null) {
                            int nextSFMixedType = nextValue.getSFMixedType();
                            if (nextSFMixedType == 4 || nextSFMixedType == 1) {
                                bottom = mProductSpacing;
                            }
                        }
                        break;
                    case 2:
                    case 3:
                        // This reuses the nextValue declared in the case above, since all cases
                        // share one switch scope.
                        nextValue = getSFMixedType(adapter, dataPosition + 1);
                        if (nextValue != null) {
                            int nextSFMixedType = nextValue.getSFMixedType();
                            if (nextSFMixedType == 3 || nextSFMixedType == 2) {
                                bottom = mDp10;
                            }
                        }
                        break;
                }
            }
            outRect.set(left, top, right, bottom);
        }
    }

    /**
     * Returns null when the adapter has no item at that position or the item is null.
     */
    private SFMixedType getSFMixedType(SFMixedAdapter adapter, int position) {
        ViewItem<SFMixedType> nextItem = adapter.getItem(position);
        return nextItem != null ? nextItem.getValue() : null;
    }
}
