/*
 * Shows two pages, a category list and a brand list, in a ViewPager under a pair of text tabs with
 * a sliding underline. Tab clicks and page swipes both go through changeTab, which styles the
 * tabs, selects the page and moves the underline, so the tabs and pages stay in step. The pages
 * are set up once per view and shared with the pager adapter through mFragments, and user actions
 * are logged on tab clicks and on destroy.
 */
package com.velrono.android.module.superfan.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class SfAllCatsFragment extends BaseSuperfanFragment {

    /**
     * Set from getActivity in onCreate and used for event logging.
     */
    private Context mContext;
    private List<Fragment> mFragments;
    private TextView mCategoryTabView;
    private TextView mBrandTabView;
    private View mLineView;
    private ViewPager mViewPager;
    private TabAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sf_all_cats, container, false);

        mCategoryTabView = (TextView) view.findViewById(R.id.tv_category_tab);
        mBrandTabView = (TextView) view.findViewById(R.id.tv_brand_tab);
        mLineView = view.findViewById(R.id.line_bottom);

        mCategoryTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A detached fragment is skipped because changeTab reads resources, which needs
                // the fragment to be attached.
                if (!isAdded()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                changeTab(mCategoryTabView, mBrandTabView, 0, mLineView);
                UserActLogCenter.onEvent(mContext, "sf_search_class");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mBrandTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (!isAdded()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                changeTab(mBrandTabView, mCategoryTabView, 1, mLineView);
                UserActLogCenter.onEvent(mContext, "sf_search_brand");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mFragments = new ArrayList<>();
        // Pages already held by the child fragment manager are reused by the pager, so they are
        // used here as well.
        SuperfanSearchAllCategorysFragment firstFm = null;
        SuperfanSearchBrandsFragment secondFm = null;
        List<Fragment> existing = getChildFragmentManager().getFragments();
        if (existing != null) {
            // Fragments of other types are ignored, and if several match one type the last one
            // wins.
            for (Fragment f : existing) {
                if (f instanceof SuperfanSearchAllCategorysFragment) {
                    firstFm = (SuperfanSearchAllCategorysFragment) f;
                } else if (f instanceof SuperfanSearchBrandsFragment) {
                    secondFm = (SuperfanSearchBrandsFragment) f;
                }
            }
        }
        if (firstFm == null) {
            firstFm = new SuperfanSearchAllCategorysFragment();
        }
        // The scroll listener is passed on only at this point, so one set on this fragment after
        // its view is created does not reach the pages.
        firstFm.setFragmentScollListener(mFragmentScollListener);
        if (secondFm == null) {
            secondFm = new SuperfanSearchBrandsFragment();
        }
        secondFm.setFragmentScollListener(mFragmentScollListener);

        // Index 0 is the category page and index 1 the brand page, matching the indexes used in
        // the tab listeners.
        mFragments.add(firstFm);
        mFragments.add(secondFm);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mAdapter = new TabAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // The newly selected page is marked visible; the previous page's hint is not
                // changed here.
                mFragments.get(position).setUserVisibleHint(true);
                if (isAdded()) {
                    // Keeps the tabs in step when the user swipes instead of tapping.
                    changeTab(position == 0 ? mCategoryTabView : mBrandTabView, position == 0 ? mBrandTabView : mCategoryTabView, position, mLineView);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void runAfterFragmentVisible() {
        super.runAfterFragmentVisible();
        // Reserves space at the bottom of the pager equal to the indicator height while a bottom
        // bar is shown and removes it otherwise; mViewPager must exist, so the view has to be
        // created first.
        int height = 0;
        if (hasBottomBar()) {
            height = getResources().getDimensionPixelSize(R.dimen.sf_indicator_height);
        }
        mViewPager.setPadding(0, 0, 0, height);
    }

    private void changeTab(TextView tabSelected, TextView tabUnselected, int index, View lineView) {
        tabSelected.setTextColor(getResources().getColor(R.color.superfan_search_selected_tab));
        tabSelected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tabUnselected.setTextColor(getResources().getColor(R.color.superfan_search_unselected_tab));
        tabUnselected.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mViewPager.setCurrentItem(index);

        // Centres the underline under the selected tab: a tab at left 100 and width 200 with a
        // 60-wide line gives 100 + (200 - 60) / 2 = 170, using integer division before the add.
        float translationX = tabSelected.getLeft() + (tabSelected.getWidth() - lineView.getWidth()) / 2;
        lineView.setTranslationX(translationX);
    }

    public class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Always two, the size set in onCreateView.
         */
        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public int getItemPosition(Object object){
            // 返回 POSITION_NONE，notifyDataSetChanged 时页面会重新加载
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the held instances, so the pager does not build pages of its own.
            return mFragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        // Logs the return event before the parent's teardown runs.
        UserActLogCenter.onEvent(mContext, "sf_search_return");
        super.onDestroy();
    }

    @Override
    protected void cancelTask() {
        super.cancelTask();
    }

    @Override
    protected boolean isImmersionBarEnabled(){
        return true;
    }
}
