package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * One block of the search input page: a title with an optional clear button over a group of
 * tags (history or hot words).
 */
public class SearchInputItemView extends LinearLayout {

    public interface OnSearchTagClickListener {
        void onSearchTagClick(String tag, int tagIndex);

        void onClearHistory();
    }

    private final TextView mTitle;
    private final View mClearBtn;
    private final RoundTagGroup mTagGroup;
    private OnSearchTagClickListener mListener;

    public SearchInputItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_search_input_item, this);
        mTitle = (TextView) findViewById(R.id.search_input_item_title);
        mClearBtn = findViewById(R.id.search_input_item_clear);
        mTagGroup = (RoundTagGroup) findViewById(R.id.search_input_item_tags);
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mListener != null) {
                    mListener.onClearHistory();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mTagGroup.setOnTagClickListener(new RoundTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int index) {
                if (mListener != null) {
                    mListener.onSearchTagClick(tag, index);
                }
            }
        });
    }

    public void setClearBtnVisibility(boolean visible) {
        mClearBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRoundGroupMaxRow(int maxRow) {
        mTagGroup.setMaxRow(maxRow);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void updateContent(List<RoundTagGroup.SimpleTag> tags) {
        mTagGroup.setTagList(tags);
    }

    public void setOnSearchTagClickLinsener(OnSearchTagClickListener listener) {
        mListener = listener;
    }
}
