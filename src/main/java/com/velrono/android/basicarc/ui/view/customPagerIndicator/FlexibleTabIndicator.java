package com.velrono.android.basicarc.ui.view.customPagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Scrollable tabs over a ViewPager, one per page title: the current tab is in the highlight colour
 * and underlined by the line drawable (its text width plus the line delta); a tapped tab selects
 * its page.
 */
public class FlexibleTabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private float mTextSize;
    private int mHighLightColor = 0xFFFF5500;
    private int mNormalColor = 0xFF333333;
    private Drawable mLineDrawable;
    private int mLineDeltaWidth;
    private final int[] mTabPadding = new int[4];
    private int mSelected;

    public FlexibleTabIndicator(Context context) {
        this(context, null);
    }

    public FlexibleTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextSize(float px) {
        mTextSize = px;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setLineDrawableId(int drawableId) {
        mLineDrawable = getResources().getDrawable(drawableId);
    }

    public void setLineDeltaWidth(int delta) {
        mLineDeltaWidth = delta;
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        mTabPadding[0] = left;
        mTabPadding[1] = top;
        mTabPadding[2] = right;
        mTabPadding[3] = bottom;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding[0], mTabPadding[1], mTabPadding[2], mTabPadding[3]);
            if (mTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    setCurrentItem(position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        mSelected = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        updateTabs();
    }

    public void setCurrentItem(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        mSelected = position;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(i == mSelected ? mHighLightColor : mNormalColor);
        }
        View tab = mTabLayout.getChildAt(mSelected);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelected);
        if (tab instanceof TextView && mLineDrawable != null) {
            float textWidth = ((TextView) tab).getPaint().measureText(((TextView) tab).getText().toString());
            int lineWidth = (int) textWidth + mLineDeltaWidth;
            int center = tab.getLeft() + tab.getWidth() / 2;
            int lineHeight = Math.max(mLineDrawable.getIntrinsicHeight(), 4);
            mLineDrawable.setBounds(center - lineWidth / 2, getHeight() - lineHeight, center + lineWidth / 2, getHeight());
            mLineDrawable.draw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        updateTabs();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
