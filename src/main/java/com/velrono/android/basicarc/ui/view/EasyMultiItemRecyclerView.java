package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrono.android.basicarc.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that, while scrolling, asks its BaseRecyclerAdapter to preload the images of the
 * next setPreLoadItemCount rows past the last one in view, and leaves touches that start on the
 * registered child views (banners) to them.
 */
public class EasyMultiItemRecyclerView extends RecyclerView implements IScrollableView {

    private int mPreLoadItemCount;
    private final List<View> mDisallowInterceptViews = new ArrayList<View>();
    private final Rect mRect = new Rect();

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

    @Override
    public void addDisallowInterceptView(View view) {
        if (!mDisallowInterceptViews.contains(view)) {
            mDisallowInterceptViews.add(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        for (View view : mDisallowInterceptViews) {
            if (view.isShown() && view.getGlobalVisibleRect(mRect) && mRect.contains((int) e.getRawX(), (int) e.getRawY())) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
