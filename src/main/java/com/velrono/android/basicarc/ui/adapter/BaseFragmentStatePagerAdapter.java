package com.velrono.android.basicarc.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list of pages with titles; subclasses give the fragment of a position.
 */
public abstract class BaseFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {

    protected List<T> mDataList = new ArrayList<T>();
    protected List<String> mTitles = new ArrayList<String>();

    public BaseFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(List<String> titles) {
        mTitles = titles == null ? new ArrayList<String>() : titles;
    }

    public void notifyDataSetChanged(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return generateFragmentItem(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : "";
    }

    protected abstract Fragment generateFragmentItem(int position);
}
