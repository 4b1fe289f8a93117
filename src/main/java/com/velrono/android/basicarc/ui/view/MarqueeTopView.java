/*
 * Vertical ticker that shows one adapter item at a time and rolls the next one up from below. A
 * Handler drives it. Each message advances the position, wrapping after the last item, appends
 * that item under the current one, and starts a Scroller that moves the content up by one item
 * height, which computeScroll applies frame by frame. At most two children exist; on each advance
 * the top one is removed and handed back to the adapter for reuse. Ticking begins on attach or
 * start() and ends on detach, stop() or reset, and only begins when the adapter has more than one
 * item.
 */
package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;

public class MarqueeTopView extends LinearLayout {
    private BaseAdapter mAdapter;
    private int mPosition;
    private Scroller mScroller;

    /**
     * Field initializers run after the super constructor, so getContext() is already set here;
     * this height is also the scroll distance.
     */
    private int mItemHeight = Utils.dip2px(getContext(), 40.0f);

    // Switch time
    private int mSwitchTime = 4000;

    // Scroll time
    private int mScrollTime = 1000;

    public MarqueeTopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
    }

    public MarqueeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
    }

    public void reset() {
        // Replaces any scroll in flight with a zero-distance one, so the scroller's position is
        // back at 0.
        mScroller.startScroll(0, 0, 0, 0, 1);
        stop();
    }

    public int getCurrentPos() {
        return mPosition;
    }

    public void start() {
        if (mAdapter != null && mAdapter.getCount() > 1) {
            // The first switch waits switch time minus scroll time. With the defaults 4000 and
            // 1000, the first roll starts after 3000 ms and later rolls every 4000 ms, so each
            // item rests for 3000 ms.
            mHandler.sendEmptyMessageDelayed(0, mSwitchTime - mScrollTime);
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    public MarqueeTopView setAdapter(BaseAdapter marqueeTopAdapter) {
        return setAdapter(marqueeTopAdapter, true);
    }

    public MarqueeTopView setAdapter(BaseAdapter marqueeTopAdapter, boolean reset) {
        mAdapter = marqueeTopAdapter;
        if (reset) {
            mPosition = 0;
            removeAllViews();
            reset();
            if (mAdapter != null && mAdapter.getCount() > 0) {
                addChildView();
            }
        } else if (getChildCount() == 0) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mPosition = 0;
                addChildView();
            }
        } else if (mAdapter != null) {
            // Keeping the current children and pointing at the last item makes the next tick wrap
            // to item 0; e.g. 5 items give position 4, then 0.
            mPosition = mAdapter.getCount() - 1;
        }
        return this;
    }

    private void addChildView() {
        View convertView = null;
        // Only once two children exist is the top one, already scrolled out of sight, removed and
        // reused.
        if (getChildCount() > 1) {
            convertView = getChildAt(0);
            removeView(convertView);
        }
        convertView = mAdapter.getView(mPosition, convertView, null);
        if (convertView != null) {
            addView(convertView, LayoutParams.MATCH_PARENT, mItemHeight);
        }
    }

    public MarqueeTopView setScrollTime(int mScrollTime) {
        this.mScrollTime = mScrollTime;
        return this;
    }

    public MarqueeTopView setSwitchTime(int mSwitchTime) {
        this.mSwitchTime = mSwitchTime;
        return this;
    }

    public MarqueeTopView setItemHeight(int height) {
        mItemHeight = height;
        int childCount = getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams lps = child.getLayoutParams();

                if (lps != null) {
                    lps.height = height;
                    child.setLayoutParams(lps);
                }
            }
        }
        return this;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VelronoLog.w("czy", "maquee detach");
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dropping pending messages keeps repeated start() calls from stacking extra ticks.
            mHandler.removeMessages(0);
            // While the previous roll is still running, this tick does not advance, but it still
            // reschedules.
            if (mScroller.isFinished()) {
                mPosition = mPosition == mAdapter.getCount() - 1 ? 0 : mPosition + 1;
                addChildView();
                // The scroll restarts from 0 because removing the top child moved the shown item
                // to the top, so there is no visible jump.
                mScroller.startScroll(0, 0, 0, mItemHeight, mScrollTime);
            }
            mHandler.sendEmptyMessageDelayed(0, mSwitchTime);
        }
    };
}
