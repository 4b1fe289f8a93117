/*
 * Builds a horizontal bar of equal-width tabs from a list of tag elements and tracks which tab is
 * selected and in which sort direction. updateView rebuilds the tabs, keying each title TextView
 * and arrow ImageView in SparseArrays by the element's position in the input list. Field tabs
 * reset the sort option to NONE on click, while sort tabs first step it through updateSortOption.
 * Every tab click goes through onItemClick, which repaints via setSelectedItem and then reports
 * the index and current SortOption to the OnClickListener. When sourceId equals TAO_BAO_SOURCE_ID,
 * an extra filter tab is appended that only calls onFilterClick.
 */
package com.velrono.android.module.mainsearch.result.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MainSearchSortBar extends LinearLayout {

    /**
     * NONE puts the default arrow on every sort tab, while ASCEND and DESCEND set the arrow image
     * of the selected tab only.
     */
    public enum SortOption {NONE, ASCEND, DESCEND}

    public static final String TAG_TYPE_FIELD = "field";// 字段
    public static final String TAG_TYPE_SORT = "sort";// 排序，有升序降序

    /**
     * When updateView receives this source id, the tab limit drops to one less than
     * MAX_SORT_ITEM_NUM and a filter tab is appended after the others.
     */
    private static final String TAO_BAO_SOURCE_ID = "1";//淘宝说的id
    private static final int DEFAULT_SELECTED_INDEX = 0;

    private static final int MAX_SORT_ITEM_NUM = 4;// 默认最多4个item
    /**
     * Key passed for the filter tab. It registers no TextView or ImageView, so it never enters
     * mTvList or mIvList and is never highlighted.
     */
    private static final int FILTER_INDEX = 100;

    private LinearLayout mLlContainer;// item容器
    /**
     * Set in setSelectedItem and clamped there against the number of stored titles, not against
     * the key values.
     */
    private int mSelectedIndex;
    /**
     * Shared by all sort tabs, so clicking a second sort tab continues the toggle from the current
     * value instead of starting again at ASCEND.
     */
    private SortOption mSortOption;// 当前的排序选项
    private MainSearchSortBar.OnClickListener mListener;
    /**
     * Keyed by position in the list given to updateView. Skipped null elements leave gaps in the
     * keys.
     */
    private SparseArray<TextView> mTvList = new SparseArray<>();
    /**
     * Holds arrows for sort tabs only, keyed the same way as mTvList.
     */
    private SparseArray<ImageView> mIvList = new SparseArray<>();

    public MainSearchSortBar(Context context) {
        super(context);
        initView(context);
    }

    public MainSearchSortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainSearchSortBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // All tabs live in this inner container, so updateView can drop them with one
        // removeAllViews without touching the bar itself.
        mLlContainer = new LinearLayout(context);
        mLlContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLlContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 大淘宝才会显示筛选按钮
     */
    public void updateView(List<ConfigCommonSearch.TagsElement> tagsList, String sourceId) {
        // A null or empty list returns before anything is cleared, so the tabs already built stay
        // on screen.
        if (tagsList == null || tagsList.size() == 0) {
            return;
        }
        // 淘宝只支持3个item,其它店铺支持4个
        int maxItemNum;
        if (TAO_BAO_SOURCE_ID.equals(sourceId)) {
            maxItemNum = MAX_SORT_ITEM_NUM - 1;
        } else {
            maxItemNum = MAX_SORT_ITEM_NUM;
        }
        // The views and both maps are cleared together so that no old key can point at a detached
        // view.
        mLlContainer.removeAllViews();
        mTvList.clear();
        mIvList.clear();
        // Only the first maxItemNum entries are read, and null or unknown-type entries still use
        // up a slot. For example, with 5 tags and another source id, indexes 0 to 3 are built and
        // index 4 is dropped.
        for (int i = 0; i < tagsList.size() && i < maxItemNum; i++) {
            ConfigCommonSearch.TagsElement element = tagsList.get(i);
            if (element == null) {
                continue;
            }
            if (TAG_TYPE_FIELD.equals(element.getType())) {
                addTextView(i, element.getName());
            } else if (TAG_TYPE_SORT.equals(element.getType())) {
                addTextViewWithSort(i, element.getName());
            }
        }
        if (TAO_BAO_SOURCE_ID.equals(sourceId)) {
            addFilterView(FILTER_INDEX);
        }
        // The option is reset before selecting tab 0, so every sort arrow starts on the default
        // image.
        this.mSortOption = SortOption.NONE;
        setSelectedItem(DEFAULT_SELECTED_INDEX);
    }


    public void setOnClickListener(MainSearchSortBar.OnClickListener listener) {
        this.mListener = listener;
    }

    public int getSelectIndex() {
        return mSelectedIndex;
    }

    public void setSortOption(SortOption sortOption) {
        this.mSortOption = sortOption;
    }

    public SortOption getSortOption() {
        return mSortOption;
    }

    /**
     * Also runs on each tab click through onItemClick. The stored index is clamped to 0..size-1,
     * which gives -1 when there are no tabs. Highlighting matches each key against the argument as
     * passed.
     */
    public void setSelectedItem(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        int size = mTvList.size();
        mSelectedIndex = Math.min(size - 1, Math.max(0, mSelectedIndex));
        for (int i = 0; i < size; i++) {
            int index = mTvList.keyAt(i);
            if (index == selectedIndex) {
                setTextViewHighlight(mTvList.get(index));
            } else {
                setTextViewNormal(mTvList.get(index));
            }
        }
        // With NONE every arrow is reset. Otherwise only the arrow under the selected key changes,
        // and a field tab has no arrow, so nothing changes.
        if (mSortOption == SortOption.NONE) {
            clearSortOptionUI();
        } else {
            setSortOptionUI(selectedIndex);
        }
    }

    private void addTextView(final int index, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.main_search_bar_normal_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_pager_indicator_normal));
        textView.setGravity(Gravity.CENTER);
        addToContainer(index, textView, textView, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Selecting a field tab drops any sort direction, so the listener receives NONE.
                mSortOption = SortOption.NONE;
                onItemClick(index);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void addTextViewWithSort(final int index, String title) {
        // Passing this bar with attachToRoot false only supplies a parent for resolving layout
        // attributes. addToContainer attaches the view with its own params.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mainsearch_sortbar_item_withsort, this, false);
        TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
        textView.setText(title);
        ImageView ivSort = (ImageView) rootView.findViewById(R.id.iv_sort_arrow);
        addToContainer(index, rootView, textView, ivSort);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The direction advances before onItemClick, so both the repaint and the listener
                // see the new value.
                updateSortOption();
                onItemClick(index);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void onItemClick(int index) {
        setSelectedItem(index);
        if (mListener != null) {
            mListener.onItemClick(index, mSortOption);
        }
    }

    /**
     * Cycles NONE to ASCEND, ASCEND to DESCEND, and DESCEND back to ASCEND. NONE returns only
     * through a field tab, updateView or setSortOption.
     */
    private void updateSortOption() {
        switch (mSortOption) {
            case NONE:
                mSortOption = SortOption.ASCEND;
                break;
            case ASCEND:
                mSortOption = SortOption.DESCEND;
                break;
            case DESCEND:
                mSortOption = SortOption.ASCEND;
                break;
        }
    }

    private void addFilterView(final int index) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mainsearch_sortbar_item_filter, this, false);
        // Null for both views keeps the filter tab out of selection highlighting and arrow
        // updates.
        addToContainer(index, rootView, null, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Filter clicks skip setSelectedItem, so the selection and sort direction stay as
                // they were.
                if (mListener != null) {
                    mListener.onFilterClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void addToContainer(int index, View subView, TextView textView, ImageView imageView) {
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each tab gets weight 1, the filter tab included, so all tabs share the container width
        // equally.
        params.weight = 1.0f;
        mLlContainer.addView(subView, params);
        if (textView != null) {
            mTvList.put(index, textView);
        }
        if (imageView != null) {
            mIvList.put(index, imageView);
        }
    }

    private void setTextViewNormal(TextView textView) {
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.main_search_bar_normal_text_color));
        }
    }

    private void setTextViewHighlight(TextView textView) {
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.main_search_bar_select_text_color));
        }
    }

    private void setSortOptionUI(int i) {
        // The arrow is looked up by tab key. Keys without an arrow, such as field tabs, return
        // early.
        ImageView imageView = mIvList.get(i);
        if (imageView == null) {
            return;
        }
        if (mSortOption == SortOption.ASCEND) {
            imageView.setImageResource(R.drawable.search_result_price_ascent_new);
        } else if (mSortOption == SortOption.DESCEND) {
            imageView.setImageResource(R.drawable.search_result_price_descent_new);
        }
    }

    private void clearSortOptionUI() {
        int size = mIvList.size();
        // Walks by storage position and reads each key, because the keys can have gaps.
        for (int i = 0;i < size;i++) {
            int index = mIvList.keyAt(i);
            ImageView imageView = mIvList.get(index);
            if (imageView == null) {
                continue;
            }
            imageView.setImageResource(R.drawable.search_result_price_default_new);
        }
    }

    public void setAllItemClickable(boolean clickable) {
        int childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            setItemClickable(i, clickable);
        }
    }

    public void setItemClickable(int position, boolean clickable) {
        // position is a child index in the container, which can differ from the tab key when null
        // elements were skipped.
        View view = mLlContainer.getChildAt(position);
        if (view == null) {
            return;
        }
        view.setClickable(clickable);
    }

    public interface OnClickListener {
        public void onItemClick(int index, SortOption sortOption);

        public void onFilterClick();
    }

}
