/*
 * Shows the pre-search list with the whole search history collapsed into one row:
 * generateHistoryItem gathers the content of each non-null entry into a single bean's contents
 * list. Hot words and the history bean are appended in whatever order showHotWords and
 * showHistories are called, with no re-ordering. The adapter derives each row's view type from
 * bean fields, and the history view carries its own clear button whose callback deletes stored
 * history and then drops every row holding a contents list. Removal picks history rows by a
 * non-null contents list, while typing finds them by elimination.
 */
package com.velrono.android.module.mainsearch.input.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchPreHistoryView;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchPreHotWordView;
import com.velrono.android.module.mainsearch.ui.view.SearchPreActivitiesView;
import com.velrono.android.module.mainsearch.ui.view.SearchPreOperationView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMainSearchPreFragment extends BaseMainSearchPreFragment {
    private static final String TAG = "NewMainSearchPreFragment";

    public static NewMainSearchPreFragment newInstance(Bundle args) {
        NewMainSearchPreFragment instance = new NewMainSearchPreFragment();
        // Null args leave the fragment with no arguments rather than an empty bundle.
        if (args != null)
            instance.setArguments(args);
        return instance;
    }

    @Override
    protected BaseAdapter generateAdapter() {
        return new NewMainSearchPreAdapter();
    }

    @Override
    public void showHistories(List<SearchResultBean> listHis) {
        VelronoLog.d(TAG, "showHistories()___");
        // Each call appends one more history bean without removing an earlier one; a null result,
        // from null, empty or all-null input, adds nothing but still refreshes the list.
        SearchResultBean history = generateHistoryItem(listHis);
        if(null != history){
            mAdapterList.add(history);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHotWords(SearchResultBean hotwords) {
        VelronoLog.d(TAG, "showHotWords()___");
        // Hot words are simply appended; nothing moves an existing history row after them.
        if (null != hotwords) {
            mAdapterList.add(hotwords);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from the history view's clear callback once the stored history has been deleted.
     */
    private void clearHistory() {
        removeOldHistory();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps every non-null row whose contents list is null, so rows carrying contents and null
     * rows go. The list is cleared and refilled in place, so the same list object stays in use.
     * Example: [hot, history bean, op] becomes [hot, op].
     */
    private void removeOldHistory() {
        List<SearchResultBean> tempList = new ArrayList<SearchResultBean>();
        // Remove old history.
        for (SearchResultBean item : mAdapterList) {
            if (item != null) {
                if (item.getContents() == null) {
                    tempList.add(item);
                }
            }
        }
        mAdapterList.clear();
        mAdapterList.addAll(tempList);
    }

    /**
     * Example: entries [a, null, b] give one bean whose contents are a's and b's content strings;
     * each getContent value is added without a check, so a null content still counts.
     */
    private SearchResultBean generateHistoryItem(List<SearchResultBean> listHis) {
        if (listHis == null ||listHis.size() <= 0) {
            return null;
        }
        int hisSize = listHis.size();
        List<String> contents = new ArrayList<String>();
        for (int i = 0; i < hisSize; i++) {
            SearchResultBean item = listHis.get(i);
            if (item != null) {
                contents.add(item.getContent());
            }
        }
        // An empty list reaches this point only when every entry was null, and then no row is
        // built.
        if (contents == null ||contents.size() <= 0) {
            return null;
        }

        SearchResultBean bean = new SearchResultBean();
        bean.setContents(contents);
        return bean;
    }

    private class NewMainSearchPreAdapter extends BaseAdapter {
        private final int VIEW_TYPE_OPERATION = 0;
        private final int VIEW_TYPE_HOTWORD = 1;
        private final int VIEW_TYPE_HISTORY = 2;
        private final int VIEW_TYPE_CLEAR = 3;
        private final int VIEW_TYPE_ACTIVITIES = 4;
        /**
         * A count of 5 keeps every type returned here, the highest being 4, inside ListView's
         * allowed range.
         */
        private final int VIEW_TYPE_COUNT = 5;

        @Override
        public int getCount() {
            return mAdapterList == null ? 0 : mAdapterList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mAdapterList != null) {
                SearchResultBean result = mAdapterList.get(position);
                if (result != null) {
                    // Hot words win first, then type 2 is operation and type 1 is activity;
                    // anything else falls through to history, which is how the contents bean from
                    // generateHistoryItem gets drawn unless its type is 1 or 2. Example: a bean
                    // with no hotwords and type 0 maps to VIEW_TYPE_HISTORY.
                    return result.getHotwords() == null ?
                            (result.getType() == 2 ? VIEW_TYPE_OPERATION :
                                    result.getType() == 1 ? VIEW_TYPE_ACTIVITIES :
                                            VIEW_TYPE_HISTORY
                            ) : VIEW_TYPE_HOTWORD;
                }
            }
            // A null row gets BaseAdapter's default of 0, which getView draws as an operation
            // view.
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public SearchResultBean getItem(int position) {
            return mAdapterList == null ? null : mAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SearchResultBean resultBean = getItem(position);
            final int itemType = getItemViewType(position);
            // Each branch checks convertView with instanceof and builds a fresh view instead of
            // casting one of another class.
            switch (itemType) {
                case VIEW_TYPE_OPERATION:
                    if (convertView == null || !(convertView instanceof SearchPreOperationView)) {
                        convertView = new SearchPreOperationView(mContext);
                    }
                    final SearchPreOperationView operationView = (SearchPreOperationView) convertView;
                    operationView.updatePoster(resultBean);
                    // Set again on every bind because views are recycled; the captured resultBean
                    // ties the click to this row, and a null bean or action does nothing.
                    operationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if (resultBean != null) {
                                SuperfanActionBean action = resultBean.getAction();
                                if (action != null) {
                                    Utils.doAction(mContext, action, "search_shop_and");

                                    HashMap<String, String> logData = new HashMap<String, String>();
                                    logData.put("typ", "pic");
                                    UserActLogCenter.onEvent(mContext, "search_footprint_click", logData);
                                }
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
                case VIEW_TYPE_HOTWORD:
                    if (convertView == null || !(convertView instanceof MainSearchPreHotWordView)) {
                        convertView = new MainSearchPreHotWordView(mContext);
                    }
                    MainSearchPreHotWordView hotWordView = (MainSearchPreHotWordView) convertView;
                    // A null bean leaves the recycled view with its previous words and listener.
                    if (resultBean != null) {
                        hotWordView.updateHotWord(resultBean.getHotwords());
                        hotWordView.setOnSearchTagClickLinsener(new MainSearchPreHotWordView.OnSearchTagClickListener() {
                            @Override
                            public void onSearchTagClick(String hotSearchKeyword) {
                                // Empty keywords and taps rejected by isFastDoubleClick are
                                // ignored; the event is logged before the search starts.
                                if (!TextUtils.isEmpty(hotSearchKeyword) && !isFastDoubleClick()) {
                                    HashMap<String, String> logData = new HashMap<String, String>();
                                    logData.put("wd", hotSearchKeyword);
                                    UserActLogCenter.onEvent(mContext, "search_hot_word", logData);

                                    if (mPresenter != null) {
                                        mPresenter.doSearch(hotSearchKeyword);
                                    }
                                }
                            }
                        });

                    }
                    break;
                case VIEW_TYPE_HISTORY:
                    if (convertView == null || !(convertView instanceof MainSearchPreHistoryView)) {
                        convertView = new MainSearchPreHistoryView(mContext);
                    }
                    MainSearchPreHistoryView historyView = (MainSearchPreHistoryView) convertView;
                    if (resultBean != null) {
                        // Set on every bind, so a recycled history view always shows the clear
                        // button.
                        historyView.setClearBtnVisibility(true);
                        historyView.updateContents(resultBean.getContents());
                        historyView.setOnSearchTagClickLinsener(new MainSearchPreHistoryView.OnSearchTagClickListener() {
                            @Override
                            public void onSearchTagClick(String searchTag) {
                                // History tags pass through the same empty and fast-double-click
                                // checks as hot words before searching.
                                if (!TextUtils.isEmpty(searchTag) && !isFastDoubleClick()) {
                                    HashMap<String, String> logData = new HashMap<String, String>();
                                    logData.put("wd", searchTag);
                                    UserActLogCenter.onEvent(mContext, "search_his_click", logData);
                                    if (mPresenter != null) {
                                        mPresenter.doSearch(searchTag);
                                    }
                                }
                            }

                            @Override
                            public void onClearHistory() {
                                UserActLogCenter.onEvent(mContext, "search_clear_his");
                                VelronoBusiness.getInstance(mContext).deleteSearchHistory();
                                clearHistory();
                            }
                        });
                    }
                    break;
                case VIEW_TYPE_ACTIVITIES:
                    if (convertView == null || !(convertView instanceof SearchPreActivitiesView)) {
                        convertView = new SearchPreActivitiesView(mContext);
                    }
                    SearchPreActivitiesView activitiesView = (SearchPreActivitiesView) convertView;
                    // A null bean is passed on to the view unchecked.
                    activitiesView.updateActivity(resultBean);
                    activitiesView.setOnActivityClickListener(new SearchPreActivitiesView.OnActivityClickListener() {
                        @Override
                        public void onActivityClick(SuperfanActionBean action) {
                            // The action comes from the view's callback rather than from
                            // resultBean; the click is logged with typ text where poster clicks
                            // log pic.
                            if (action != null) {
                                Utils.doAction(mContext, action, null);
                                HashMap<String, String> logData = new HashMap<String, String>();
                                logData.put("typ", "text");
                                UserActLogCenter.onEvent(mContext, "search_footprint_click", logData);
                            }
                        }
                    });
                    break;
            }
            return convertView;
        }
    }
}
