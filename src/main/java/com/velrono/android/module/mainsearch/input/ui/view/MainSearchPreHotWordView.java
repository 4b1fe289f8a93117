/*
 * Hot-word panel built from a layout with one tag group, filled from a string list by
 * updateHotWord. Tapping a tag passes its text to an OnSearchTagClickListener. If the inflater
 * cannot be obtained, nothing is inflated and updates are ignored.
 */
package com.velrono.android.module.mainsearch.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velrono.android.basicarc.ui.view.RoundTagGroup;
import com.velrono.android.lib.R;

import java.util.List;

/**
 * 搜搜页面，没有输入关键字的时候展现的热词部分的view
 */

public class MainSearchPreHotWordView extends FrameLayout {

    private RoundTagGroup mHotWordsGroup;

    private LayoutInflater mInflater;

    private OnSearchTagClickListener mOnSearchTagClickListener;

    public MainSearchPreHotWordView(Context context) {
        super(context);
        try {
            mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    public MainSearchPreHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    public MainSearchPreHotWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    /**
     * With no inflater the method returns without building anything, leaving mHotWordsGroup null.
     */
    private void initContentView() {
        if (mInflater == null) {
            return;
        }
        View rootView = mInflater.inflate(R.layout.view_main_search_pre_hotword, this);
        mHotWordsGroup = (RoundTagGroup) rootView.findViewById(R.id.view_main_search_pre_hotword_group);
        mHotWordsGroup.setOnTagClickListener(new RoundTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int index) {
                // Only the tag text is forwarded; the index is dropped.
                if (null != mOnSearchTagClickListener) {
                    mOnSearchTagClickListener.onSearchTagClick(tag);
                }
            }
        });
    }

    /**
     * A null or empty list is ignored, so the previous hot words stay shown. Otherwise the strings
     * go to the group as they are, with no background set per tag here.
     */
    public void updateHotWord(List<String> hotWordList) {
        if (hotWordList == null || hotWordList.size() <= 0) {
            return;
        }
        if (mHotWordsGroup == null) {
            return;
        }
        mHotWordsGroup.setTags(hotWordList);
    }

    public void setOnSearchTagClickLinsener(OnSearchTagClickListener l) {
        mOnSearchTagClickListener = l;
    }

    public interface OnSearchTagClickListener {

        void onSearchTagClick(String text);
    }
}
