/*
 * Paged list screen that subclasses fill by implementing loadNextPage and onContentItemClick and
 * by reporting each arrived page through onPageArrive. onPageArrive keeps curPage and totalPage
 * and shows the footer only while more pages remain. Reaching the last row while scrolling, or
 * tapping the last row, calls loadNextPage(true). Two progress views and an empty view are toggled
 * together through showProgressBar, hideProgressBar and showEmptyText.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velrono.android.basicarc.ui.view.TangFontTextView;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class BaseListActivity extends BaseSherlockSubActivity {

    // 每页最多20行数据
    protected static final int PAGE_SIZE = 20;

    /**
     * 1-based; totalPage stays 0 until the first onPageArrive, so the scroll trigger cannot fire
     * before then.
     */
    protected int curPage = 1;

    protected int totalPage = 0;

    protected String emptyString;

    protected ListView mListView;

    protected ProgressBar mProgressBar;

    protected LinearLayout mSubPanel;

    protected LayoutInflater mInflater;

    private boolean isReset;

    // 下拉加载FOOTER
    private View footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_list_general);
        mInflater = LayoutInflater.from(this);
        mListView = (ListView) findViewById(android.R.id.list);

        // 列表没有数据显示提示
        View emptyView = findViewById(R.id.emptyView);
        mListView.setEmptyView(emptyView);
        (findViewById(R.id.listLoadingBar)).setVisibility(View.GONE);

        // 底部加载页
        footer = mInflater.inflate(R.layout.listview_footer, null);
        // The footer is added before any adapter is set, since older platform list views reject
        // footers added after setAdapter; it counts in getCount(), so it is always the last
        // position.
        mListView.addFooterView(footer, null, true);
        footer.setVisibility(View.GONE);

        // 加载中进度圈
        mProgressBar = (ProgressBar) findViewById(R.id.rectangleProgressBar);

        // 列表元素监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The last position is the footer row, so tapping it asks for more; this path does
                // not compare curPage with totalPage.
                if (position == mListView.getCount() - 1) {
                    loadNextPage(true);
                    NBSEventTraceEngine.onItemClickExit();
                } else {
                    onContentItemClick(position);
                    NBSEventTraceEngine.onItemClickExit();
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int top, int visNum, int num) {
                // Example: after page 1 of 45 results, count is 20 rows + footer = 21 = 1 * 20 + 1
                // and totalPage is 3, so page 2 loads; after it arrives curPage is 2 and the next
                // trigger needs 41.
                if (top + visNum == num && num > 0) {
                    if (num == curPage * PAGE_SIZE + 1 && curPage < totalPage) {
                        loadNextPage(true);
                    }
                }
            }
        });
    }

    protected void appendSubPanel(View view) {
    }

    /**
     * 当子类到达新的一页时候触发
     *
     * @param rsltTotal 总条数
     * @param append    true 追加，false替换
     */
    protected void onPageArrive(int rsltTotal, boolean append) {
        // append true moves to the next page; false means the list was replaced, so counting
        // restarts at 1.
        if (append) {
            curPage++;
        } else {
            curPage = 1;
        }

        // Float division before ceil: 45 / 20f = 2.25 gives 3 pages, 40 gives 2, 0 gives 0.
        totalPage = (int) Math.ceil(rsltTotal / ((float) PAGE_SIZE));

        // 没有查询到任何结果
        if (rsltTotal == 0) {
            showEmptyText();
        }

        // 显示更多按钮
        if (curPage < totalPage) {
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    protected void setOnClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 设置列表适配器
     */
    protected void setListAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * 显示空字符串
     */
    protected void showEmptyText() {
        View layout = findViewById(R.id.emptyView);
        // Assumes itemsEmptyListView inside the empty view is a TangFontTextView; the cast fails
        // otherwise.
        TangFontTextView emptyViewText = (TangFontTextView) layout.findViewById(R.id.itemsEmptyListView);
        // Null or empty emptyString falls back to R.string.msg_empty.
        if (TextUtils.isEmpty(emptyString)) {
            emptyViewText.setText(R.string.msg_empty);
        } else {
            emptyViewText.setText(emptyString);
        }
    }

    /**
     * 设置列表为空时候
     *
     * @param msg
     */
    protected void setEmptyText(String msg) {
        emptyString = msg;
        showEmptyText();
    }

    @Override
    public void showProgressBar() {
        // Both indicators are toggled together; onCreate hid listLoadingBar at start.
        mProgressBar.setVisibility(View.VISIBLE);
        (findViewById(R.id.listLoadingBar)).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        (findViewById(R.id.listLoadingBar)).setVisibility(View.GONE);

    }

    /**
     * 获取下一页
     *
     * @param isMore
     */
    protected abstract void loadNextPage(boolean isMore);

    /**
     * 对内容的点击
     *
     * @param position
     */
    protected abstract void onContentItemClick(int position);

    /**
     * Plain flag: setReset stores it and this getter returns it.
     */
    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }
}
