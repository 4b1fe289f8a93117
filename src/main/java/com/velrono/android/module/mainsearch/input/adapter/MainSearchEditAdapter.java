/*
 * Backs the search-box dropdown list: each row shows a suggestion's content as a title, plus up to
 * three shortened suggestion chips taken from the bean's magic data. The caller hands in a list
 * with updateListData. getView binds rows through a PreEditViewHolder kept in each row view's tag.
 * A tap on a chip reports the row's title and the chip's full text to the listener set through
 * setOnSuggestWordClickListener. The list is held by reference, and neither updateListData nor
 * clear calls notifyDataSetChanged, so the caller has to trigger the redraw.
 */
package com.velrono.android.module.mainsearch.input.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MainSearchEditAdapter extends BaseAdapter {

    /**
     * Null until updateListData is called; getCount and getItem treat null as an empty list.
     */
    private List<SearchResultBean> mSearchResultList;
    private OnSuggestWordClickListener mOnSuggestWordClickListener;

    private LayoutInflater mInflater;

    public MainSearchEditAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void updateListData(List<SearchResultBean> list) {
        mSearchResultList = list;
    }

    /**
     * Empties the stored list in place. Because updateListData keeps the caller's reference, the
     * caller's own list is emptied too. Does nothing when no list was set.
     */
    public void clear() {
        if(mSearchResultList != null) {
            mSearchResultList.clear();
        }
    }

    @Override
    public int getCount() {
        return mSearchResultList == null ? 0 : mSearchResultList.size();
    }

    @Override
    public SearchResultBean getItem(int position) {
        // Returns null only when no list is set; a position outside 0 to size-1 makes List.get
        // throw.
        return mSearchResultList == null ? null : mSearchResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item when the data changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultBean data = getItem(position);
        PreEditViewHolder holder;
        // A recycled view with no holder in its tag is treated like a fresh one, since reusing it
        // would leave holder null.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated without a parent, so the XML root's layout params are not applied; the lint
            // warning for this is suppressed above.
            convertView = mInflater.inflate(R.layout.view_main_search_edit_item, null);
            holder = new PreEditViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PreEditViewHolder) convertView.getTag();
        }
        holder.updatePreEditUI(data);
        return convertView;
    }

    private class PreEditViewHolder {
        private final TextView titleView;
        private final View suggestContainer;
        private final TextView suggestView1;
        private final TextView suggestView2;
        private final TextView suggestView3;

        /**
         * Indexes the three chip views so binding and click wiring can loop over positions 0 to 2;
         * its length of 3 matches the limit in updatePreEditUI.
         */
        private final TextView[] suggestViewArray = new TextView[3];

        PreEditViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.item_main_search_pre_edit_title);
            suggestContainer = rootView.findViewById(R.id.item_main_search_pre_edit_suggest_container);
            suggestView1 = (TextView) rootView.findViewById(R.id.item_main_search_pre_edit_suggest1);
            suggestView2 = (TextView) rootView.findViewById(R.id.item_main_search_pre_edit_suggest2);
            suggestView3 = (TextView) rootView.findViewById(R.id.item_main_search_pre_edit_suggest3);
            suggestViewArray[0] = suggestView1;
            suggestViewArray[1] = suggestView2;
            suggestViewArray[2] = suggestView3;
            for (int i = 0; i < suggestViewArray.length; i++) {
                setOnSuggestClickListener(suggestViewArray[i]);
            }
        }

        /**
         * A null view, as findViewById returns for an id absent from the layout, gets no listener.
         */
        private void setOnSuggestClickListener(final View v) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (view != null && view instanceof TextView) {
                            TextView textView = (TextView) view;
                            // The full suggestion is kept in the tag, since the displayed text may
                            // be shortened to its "..." form.
                            Object tag = textView.getTag();
                            CharSequence suggest1Text = tag instanceof CharSequence
                                    ? (CharSequence) tag : textView.getText();
                            // The title is read from the holder at click time, so on a recycled
                            // row the chip reports the title that row currently shows.
                            CharSequence titleText = titleView.getText();
                            if (mOnSuggestWordClickListener != null) {
                                mOnSuggestWordClickListener.onSuggestWordClick(titleText, suggest1Text);
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }

        /**
         * A null bean leaves the row's views as they were.
         */
        public void updatePreEditUI(SearchResultBean data) {
            if (data != null) {
                List<String> suggestList = data.getMagicData();
                if (suggestList != null && suggestList.size() != 0) {
                    suggestContainer.setVisibility(View.VISIBLE);
                    int size = suggestList.size();
                    // Only the first three entries are shown; for example, five entries fill chips
                    // 0 to 2, and entries 3 and 4 are dropped.
                    if (size > 3) {
                        for (int i = 0; i < 3; i++) {
                            String item = suggestList.get(i);
                            updateSuggestView(i, item);
                        }
                    } else {
                        for (int i = 0; i < size; i++) {
                            String item = suggestList.get(i);
                            updateSuggestView(i, item);
                        }
                        // With fewer than three entries, the unused chips are cleared, untagged
                        // and hidden so a recycled row keeps none of its old chips; for example,
                        // size 1 hides chips 1 and 2.
                        for (int i = size; i < 3; i++) {
                            suggestViewArray[i].setText("");
                            suggestViewArray[i].setTag(null);
                            suggestViewArray[i].setVisibility(View.GONE);
                        }
                    }
                } else {
                    // No magic data hides the whole chip row.
                    suggestContainer.setVisibility(View.GONE);
                }
                titleView.setText(data.getContent());
            }
        }

        /**
         * An empty item leaves the chip at index i as it was.
         */
        private void updateSuggestView(int i, String item) {
            if (!TextUtils.isEmpty(item)) {
                suggestViewArray[i].setVisibility(View.VISIBLE);
                suggestViewArray[i].setTag(item);
                // Texts longer than five characters are cut to their first two characters plus
                // "...", so "abcdefg" shows "ab...". The tag keeps the full text for the click
                // handler.
                if (item.length() > 5) {
                    suggestViewArray[i].setText(item.substring(0, 2) + "...");
                } else {
                    suggestViewArray[i].setText(item);
                }
            }
        }
    }

    public void setOnSuggestWordClickListener(OnSuggestWordClickListener onSuggestWordClickListener) {
        mOnSuggestWordClickListener = onSuggestWordClickListener;
    }

    /**
     * Receives the row title and the full chip text on each chip tap.
     */
    public interface OnSuggestWordClickListener {
        void onSuggestWordClick(CharSequence titleText, CharSequence suggestText);
    }
}
