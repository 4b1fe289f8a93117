/*
 * Shows one search-history entry as a tappable title, with an optional header container above it.
 * Construction inflates the layout and wires a click on the title that passes the title's current
 * text to OnHistoryContentClickListener. updateHistory sets that text and shows or hides the
 * header from the bean's isShowTitle flag.
 */
package com.velrono.android.module.mainsearch.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SearchPreHistoryView extends FrameLayout {

    private TextView mTitle;
    private View mHistoryTitleContainer;

    private OnHistoryContentClickListener mOnHistoryContentClickListener;
    private LayoutInflater mInflater;

    public SearchPreHistoryView(Context context) {
        super(context);
        try {
            // If LayoutInflater.from throws AssertionError, mInflater stays null, nothing is
            // inflated, and mTitle and mHistoryTitleContainer stay null.
            this.mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    public SearchPreHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            this.mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }

    public SearchPreHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this.mInflater = LayoutInflater.from(context);
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        initContentView();
    }
    
    private void initContentView() {
        if (mInflater != null) {
            View rootView = mInflater.inflate(R.layout.view_home_search_pre_history, this);
            mTitle = (TextView) rootView.findViewById(R.id.view_home_search_pre_history_title);
            if (mTitle != null) {
                mTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (mOnHistoryContentClickListener != null) {
                            // The text is read at tap time, so it reflects the latest
                            // updateHistory call.
                            mOnHistoryContentClickListener.onHistoryContentClick(mTitle.getText());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            mHistoryTitleContainer = rootView.findViewById(R.id.view_home_search_pre_history_container);
            // The header container is made non-clickable, so only the title reacts to taps.
            mHistoryTitleContainer.setClickable(false);
        }
    }

    public void updateHistory(SearchResultBean searchResult) {
        // Null input is ignored, leaving the previous text and header visibility in place.
        if (searchResult != null) {
            mTitle.setText(searchResult.getContent());
            if (searchResult.isShowTitle()) {
                mHistoryTitleContainer.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden header takes no space.
                mHistoryTitleContainer.setVisibility(View.GONE);
            }
        }
    }

    public interface OnHistoryContentClickListener {
        public void onHistoryContentClick(CharSequence content);
    }

    public void setOnHistoryContentClickListener(OnHistoryContentClickListener l) {
        this.mOnHistoryContentClickListener = l;
    }
}
