/*
 * Builds the rows of a pre-search list from search result beans and draws each row with a view
 * picked by its derived kind: operation poster, activity, hot-word block, single history entry, or
 * a clear-history row. History entries arrive through showHistories, lose their nulls, get a title
 * flag on the first entry and a synthetic clear row at the end, and are also cached in mHistories.
 * When hot words arrive, showHotWords drops every history and clear row, appends the hot words,
 * then re-appends the cached histories once, so histories shown before the hot words end up after
 * them. Row kinds are recomputed from bean fields on every call rather than stored.
 */
package com.velrono.android.module.mainsearch.input.ui.fragment;

import android.app.Activity;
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
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchClearHistoryView;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchPreHotWordView;
import com.velrono.android.module.mainsearch.ui.view.SearchPreActivitiesView;
import com.velrono.android.module.mainsearch.ui.view.SearchPreHistoryView;
import com.velrono.android.module.mainsearch.ui.view.SearchPreOperationView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainSearchPreFragment extends BaseMainSearchPreFragment {
    private static final String TAG = "MainSearchPreFragment";

    /**
     * Row kinds double as adapter view types, so they must stay between 0 and VIEW_TYPE_COUNT - 1
     * for ListView recycling to work.
     */
    private static final int TYPE_OPERATION = 0;
    private static final int TYPE_HOTWORD = 1;
    private static final int TYPE_HISTORY = 2;
    private static final int TYPE_CLEAR = 3;
    private static final int TYPE_ACTIVITIES = 4;
    private static final int VIEW_TYPE_COUNT = 5;
    /**
     * Label of the synthetic clear row; getItemType calls equals on it, so it must be set in
     * onAttach before any row is typed, and being static it holds the string from the most
     * recently attached instance.
     */
    public static String sClearContent;
    /**
     * Histories from the latest showHistories call, held until showHotWords re-appends them after
     * the hot-word row; null once used or cleared.
     */
    private List<SearchResultBean> mHistories;

    public static MainSearchPreFragment newInstance(Bundle args) {
        MainSearchPreFragment instance = new MainSearchPreFragment();
        // Null args leave the fragment with no arguments at all rather than an empty bundle.
        if (args != null)
            instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // mContext is dereferenced here, so it has to be non-null once super.onAttach returns; the
        // string is needed by generateHistorys and getItemType.
        sClearContent = mContext.getString(R.string.clear_history_search);
    }

    @Override
    public void showHistories(List<SearchResultBean> listHis) {
        VelronoLog.d(TAG, "showHistories()___");
        List<SearchResultBean> histories = generateHistorys(listHis);
        // The same list object is both cached and appended, so these rows are the ones
        // showHotWords later removes and re-adds after the hot words.
        mHistories = histories;
        mAdapterList.addAll(histories);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHotWords(SearchResultBean hotwords) {
        VelronoLog.d(TAG, "showHotWords()___");
        // Example: rows [op, a, b, clear] with cached [a, b, clear] and hot words h become [op]
        // after removal, [op, h] after the add, and [op, h, a, b, clear] after the re-append;
        // mHistories is then nulled so a later hot-word call cannot append them a second time.
        removeOldHistory();
        if (null != hotwords) {
            mAdapterList.add(hotwords);
        }
        if (mHistories != null) {
            mAdapterList.addAll(mHistories);
            mHistories = null;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void clearHistory() {
        // Dropped too, so hot words arriving after the clear don't put the rows back.
        mHistories = null;
        removeOldHistory();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Filtering into a new list and reassigning mAdapterList drops null rows as well as history
     * and clear rows; the adapter reads the field on every call, so it sees the replacement after
     * notifyDataSetChanged.
     */
    private void removeOldHistory() {
        List<SearchResultBean> tempList = new ArrayList<SearchResultBean>();
        // Remove old history.
        for (SearchResultBean item : mAdapterList) {
            if (item != null) {
                if (getItemType(item) != TYPE_HISTORY && getItemType(item) != TYPE_CLEAR) {
                    tempList.add(item);
                }
            }
        }
        mAdapterList = tempList;
    }

    /**
     * Returns an empty list, with no clear row, for null or empty input. Example: [a, null, b]
     * becomes [a with its title shown, b, clear row whose content is sClearContent]; the title
     * flag is set on the caller's bean itself.
     */
    private List<SearchResultBean> generateHistorys(List<SearchResultBean> listHis) {
        List<SearchResultBean> noNullList = new ArrayList<SearchResultBean>();
        if (listHis != null && !listHis.isEmpty()) {
            for (SearchResultBean item : listHis) {
                if (item != null) {
                    noNullList.add(item);
                }
            }
            // The clear row is added only when at least one real entry survives, so an all-null
            // list yields no rows.
            if (!noNullList.isEmpty()) {
                noNullList.get(0).setShowTitle(true);
                SearchResultBean clearBtn = new SearchResultBean();
                clearBtn.setContent(sClearContent);
                noNullList.add(clearBtn);
            }
        }
        return noNullList;
    }

    /**
     * Hot words win over everything: any bean with non-null hotwords is a hot-word row whatever
     * its type. Otherwise type 2 is operation, type 1 is activity, content equal to sClearContent
     * is the clear row, and anything else is a history entry. Example: a bean with no hotwords,
     * type 0 and content equal to the clear label is typed TYPE_CLEAR.
     */
    private int getItemType(SearchResultBean result) {
        return result.getHotwords() == null ?
                (result.getType() == 2 ? TYPE_OPERATION :
                        result.getType() == 1 ? TYPE_ACTIVITIES :
                                sClearContent.equals(result.getContent()) ? TYPE_CLEAR : TYPE_HISTORY
                ) : TYPE_HOTWORD;
    }

    @Override
    protected BaseAdapter generateAdapter() {
        return new MainSearchPreAdapter();
    }

    /**
     * Reads mAdapterList afresh on each call, so the list swap done by removeOldHistory is picked
     * up.
     */
    private class MainSearchPreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAdapterList == null ? 0 : mAdapterList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (mAdapterList != null) {
                SearchResultBean result = mAdapterList.get(position);
                if (result != null) {
                    return getItemType(result);
                }
            }
            // A null row falls back to BaseAdapter's default of 0, which getView treats as
            // TYPE_OPERATION.
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // Must stay greater than the highest row kind, which is 4.
            return VIEW_TYPE_COUNT;
        }

        @Override
        public SearchResultBean getItem(int position) {
            return mAdapterList == null ? null : mAdapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever rows are removed and do not follow a bean
            // across updates.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SearchResultBean resultBean = getItem(position);
            final int itemType = getItemViewType(position);
            // Each branch checks convertView with instanceof and builds a fresh view of the right
            // class instead of casting one of another kind.
            switch (itemType) {
                case TYPE_OPERATION:
                    if (convertView == null || !(convertView instanceof SearchPreOperationView)) {
                        convertView = new SearchPreOperationView(mContext);
                    }
                    final SearchPreOperationView operationView = (SearchPreOperationView) convertView;
                    operationView.updatePoster(resultBean);
                    // The listener is set again on every bind because views are recycled; the
                    // captured final resultBean ties the click to this row's bean, and nothing
                    // happens when the bean or its action is null.
                    operationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Enter and exit bracket the click body for tracing and stay paired on
                            // every path, since the body has no early return.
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
                case TYPE_HOTWORD:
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
                case TYPE_HISTORY:
                    if (convertView == null || !(convertView instanceof SearchPreHistoryView)) {
                        convertView = new SearchPreHistoryView(mContext);
                    }
                    SearchPreHistoryView historyView = (SearchPreHistoryView) convertView;
                    historyView.updateHistory(resultBean);
                    historyView.setOnHistoryContentClickListener(new SearchPreHistoryView.OnHistoryContentClickListener() {
                        @Override
                        public void onHistoryContentClick(CharSequence historyContent) {
                            HashMap<String, String> logData = new HashMap<String, String>();
                            // historyContent is dereferenced without a check, so the history view
                            // must pass non-null text.
                            logData.put("wd", historyContent.toString());
                            UserActLogCenter.onEvent(mContext, "search_his_click", logData);

                            if (mPresenter != null) {
                                mPresenter.doSearch(historyContent.toString());
                            }
                        }
                    });
                    break;
                case TYPE_CLEAR:
                    if (convertView == null || !(convertView instanceof MainSearchClearHistoryView)) {
                        convertView = new MainSearchClearHistoryView(mContext);
                    }
                    MainSearchClearHistoryView mainSearchClearHistoryView = (MainSearchClearHistoryView) convertView;
                    mainSearchClearHistoryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            UserActLogCenter.onEvent(mContext, "search_clear_his");
                            // The stored history is deleted first, then the rows are removed
                            // locally.
                            VelronoBusiness.getInstance(mContext).deleteSearchHistory();
                            clearHistory();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
                case TYPE_ACTIVITIES:
                    if (convertView == null || !(convertView instanceof SearchPreActivitiesView)) {
                        convertView = new SearchPreActivitiesView(mContext);
                    }
                    SearchPreActivitiesView activitiesView = (SearchPreActivitiesView) convertView;
                    activitiesView.updateActivity(resultBean);
                    // The action comes from the view's callback rather than from resultBean, and
                    // the click is logged with typ text where poster clicks log pic.
                    activitiesView.setOnActivityClickListener(new SearchPreActivitiesView.OnActivityClickListener() {
                        @Override
                        public void onActivityClick(SuperfanActionBean action) {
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
