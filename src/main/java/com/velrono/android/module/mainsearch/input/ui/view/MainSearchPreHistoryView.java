/*
 * Search history panel built from a layout holding a tag group capped at four rows and a clear
 * icon, forwarding taps to one OnSearchTagClickListener. updateContents turns each history string
 * into a tag with a shared background and its list position as index. Tapping a tag passes on only
 * its text. Tapping the clear icon only asks the listener to clear the history.
 */
package com.velrono.android.module.mainsearch.input.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrono.android.basicarc.ui.view.RoundTagGroup;
import com.velrono.android.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面，没有输入文字的时候，展示的搜索历史view
 */

public class MainSearchPreHistoryView extends FrameLayout {

    private ImageView mIvClear;
    private RoundTagGroup mHistoryGroup;

    /**
     * Null if getting the inflater threw an AssertionError; initContentView then builds nothing,
     * and the tag group and clear icon stay null.
     */
    private LayoutInflater mInflater;

    private OnSearchTagClickListener mOnSearchTagClickListener;

    public MainSearchPreHistoryView(Context context) {
        super(context);
        try {
            mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    public MainSearchPreHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    public MainSearchPreHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    private void initContentView() {
        if (mInflater == null) {
            return;
        }
        View rootView = mInflater.inflate(R.layout.view_main_search_pre_history, this);

        mIvClear = (ImageView) rootView.findViewById(R.id.iv_clear);

        mHistoryGroup = (RoundTagGroup) rootView.findViewById(R.id.view_home_search_pre_history_group);
        mHistoryGroup.setMaxRow(4);
        mHistoryGroup.setOnTagClickListener(new RoundTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int index) {
                if (null != mOnSearchTagClickListener) {
                    mOnSearchTagClickListener.onSearchTagClick(tag);
                }
            }
        });

        mIvClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only reports the tap; the tags shown here are left as they are.
                if (null != mOnSearchTagClickListener) {
                    mOnSearchTagClickListener.onClearHistory();
                }
            }
        });

    }

    /**
     * A null or empty list returns early, so the tags already shown stay in place. Otherwise the
     * list replaces them: [a, b] gives two tags with indexes 0 and 1.
     */
    public void updateContents(List<String> tagList) {
        if (tagList == null || tagList.size() <= 0) {
            return;
        }

        if (mHistoryGroup == null) {
            return;
        }
        List<RoundTagGroup.SimpleTag> simpleTagList = new ArrayList<>(tagList.size());
        for (int i = 0; i < tagList.size(); i++) {
            RoundTagGroup.SimpleTag simpleTag = new RoundTagGroup.SimpleTag();
            simpleTag.backgroundResource = R.drawable.shape_search_history_tag;
            simpleTag.index = i;
            simpleTag.text = tagList.get(i);
            simpleTagList.add(simpleTag);
        }
        mHistoryGroup.setTagList(simpleTagList);
    }


    /**
     * 设置清空历史按钮的可见性
     *
     * @param isVisible
     */
    public void setClearBtnVisibility(boolean isVisible) {
        // INVISIBLE keeps the icon's layout space, so the views around it do not move.
        mIvClear.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void setOnSearchTagClickLinsener(OnSearchTagClickListener l) {
        mOnSearchTagClickListener = l;
    }

    public interface OnSearchTagClickListener {

        void onSearchTagClick(String text);

        void onClearHistory();
    }
}
