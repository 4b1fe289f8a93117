/*
 * Bottom tab bar made of a fixed-height background strip, a shadow just above it, and a horizontal
 * row of PagerTabView tabs laid over them along the bottom edge. update() rebuilds the row from a
 * list of tab beans, giving each tab an equal share of the screen width and its index as its tag.
 * Taps and programmatic switches both go through setCurrentTab, where the OnPageChangeListener may
 * refuse the change. An accepted change marks exactly that tab as selected and calls its onClick.
 * Red-point updates reach tabs through a map keyed by the bean id as a string.
 */
package com.velrono.android.basicarc.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.CommonTabBean;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerIndicator2 extends FrameLayout {
    /**
     * Loaded once when the class is first used, so VelronoApplication.instance must already be
     * set; every bar shares this one drawable.
     */
    private static final Drawable BG = VelronoApplication.instance.getResources().getDrawable(R.drawable.bottom_tab_bar_bg);

    private LinearLayout mTabContainer;
    private List<PagerTabView> mTabviews = new ArrayList<PagerTabView>();
    private OnPageChangeListener mListener;
    private int mCurrent = 0;
    private int mDefaultIndex = 0;
    private Map<String, PagerTabView> mDataHash = new HashMap<String, PagerTabView>();
    private boolean mRedPointEnable = true;

    public interface OnPageChangeListener {
        boolean onPageChange(CommonTabBean tabBean, int index);
    }

    public PagerIndicator2(Context context) {
        super(context);
        init();
    }

    public PagerIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public PagerIndicator2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // e.g. density 3.0: 49.5 × 3 = 148.5, rounded up to 149 px.
        final int bottomHeight = (int) Math.ceil(49.5f * VelronoApplication.SCREEN_DENSITY);

        View bg = new View(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight);
        params.gravity = Gravity.BOTTOM;
        bg.setBackgroundDrawable(BG);
        addView(bg, params);

        // shadow
        View line = new View(getContext());

        params = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(5.0f));
        params.gravity = Gravity.BOTTOM;
        line.setBackgroundResource(R.drawable.pager_shadow);
        // The bottom margin lifts the shadow so it sits directly on top of the background strip.
        params.bottomMargin = bottomHeight;
        line.setAlpha(0.8f);
        addView(line, params);

        mTabContainer = new LinearLayout(getContext()); // 装载tab的容器
        // Tabs may draw outside the container's bounds.
        mTabContainer.setClipChildren(false);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabContainer.setGravity(Gravity.BOTTOM);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(mTabContainer, params);
    }

    /**
     * Copied into each tab only when update() builds it, so call this before update() for it to
     * take effect.
     */
    public void setRedPointEnable(boolean enable) {
        mRedPointEnable = enable;
    }

    public void update(List<CommonTabBean> list) {
        // An empty or null list leaves the current tabs in place.
        if (list == null || list.size() == 0) {
            return;
        }
        mDataHash.clear();
        mTabviews.clear();
        mTabContainer.removeAllViews();
        mCurrent = 0;
        mDefaultIndex = 0;
        int tabCnt = list.size();
        final OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (view.getTag() != null) {
                    setCurrentTab((Integer)view.getTag());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };

        LinearLayout.LayoutParams params = null;
        CommonTabBean tabData = null;
        PagerTabView tabView = null;

        // Integer division drops the remainder: 1080 px over 7 tabs gives 154 px each, with 2 px
        // unused.
        int tabWidth = VelronoApplication.SCREEN_WIDTH / tabCnt;
        for (int i = 0; i < tabCnt; i++) {
            params = new LinearLayout.LayoutParams(tabWidth, getResources().getDimensionPixelSize(R.dimen.sf_indicator_height));

            params.gravity = Gravity.BOTTOM;
            tabData = list.get(i);
            tabView = new PagerTabView(getContext(), tabData);
            tabView.setRedPointEnalbe(mRedPointEnable);
            tabView.setTag(i);
            tabView.setOnClickListener(listener);
            // Activity tabs get the taller height so their larger icon fits.
            if(tabData.isActTab() || tabData.isActTabWithTitle()) {
                params.height = getResources().getDimensionPixelSize(R.dimen.sf_indicator_height_big_bitmap);
            }

            // A later tab with the same id replaces the earlier one in the map, so only the later
            // tab receives red-point updates.
            mDataHash.put(tabData.getId() + "", tabView);
            mTabviews.add(tabView);
            mTabContainer.addView(tabView, params);
            // If several tabs qualify, the last one wins; if none does, tab 0 is the default.
            if(tabData.isSelected() && tabData.isDefaultSelectable()) {
                mDefaultIndex = i;
            }
        }
        // New tabs start unselected, so this always consults the listener; if it refuses, no tab
        // is selected and mCurrent stays 0.
        setCurrentTab(mDefaultIndex);
    }

    public void updateImageOnly(){
        if(mTabviews != null){
            for(PagerTabView tabView:mTabviews){
                tabView.updateImage();
            }
        }
    }

    public void setCurrentTab(int index) {
        // Out-of-range indexes and the tab already selected are ignored, so repeated taps do not
        // call the listener again.
        if (index >= 0 && index < mTabviews.size()) {
            PagerTabView tabView = mTabviews.get(index);
            if (tabView != null && !tabView.isSelected()) {
                // Without a listener every change is accepted; a listener that returns false
                // vetoes it and leaves the selection untouched.
                if (mListener == null || mListener.onPageChange(tabView.getTabBean(), index)) {
                    updateViewState(index);
                    // This is the tab's own onClick, which records the visit and hides its red
                    // point, not a View click.
                    mTabviews.get(index).onClick();
                }
            }
        }
    }

    private void updateViewState(int index) {
        mCurrent = index;
        for (int i = 0; i < mTabviews.size(); i++) {
            if (i == index) {
                mTabviews.get(i).setSelected(true);
            } else {
                mTabviews.get(i).setSelected(false);
            }
        }
    }

    public int getCurrent() {
        return mCurrent;
    }

    public void setDefaultIndex() {
        setCurrentTab(mDefaultIndex);
    }

    /**
     * 设置keyvalue更新的信息
     */
    public void updateRedPoint(CommonTabBean tab, SuperInfoBean result) {
        // A tab whose id is not in the current bar is ignored.
        if (tab != null && mDataHash.get(tab.getId() + "") != null) {
            mDataHash.get(tab.getId() + "").updateRedPoint(result);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mListener = listener;
    }
}
