/*
 * Presents the search preview screen: it loads saved search history and hot words into the view,
 * and runs keyword searches. loadData shows history read from preferences first. It then either
 * reuses the cached hot-word bean, or starts a background read of local hot words alongside a
 * network fetch; the fetched list, or the local list as a fallback, is filtered, cached and shown.
 * doSearch hides the keyboard and takes the current source from the callback. It tries the
 * strategy helper first and otherwise sends a native search request, whose result opens the result
 * page or runs an action link, then records history. The constructor registers this presenter with
 * the view, and destroy cancels a pending hot-word task.
 */
package com.velrono.android.module.mainsearch.input.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.TaobaoHotwordBean;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.GetSearchHotWordParam;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.mainsearch.MainSearchResultTask;
import com.velrono.android.module.mainsearch.MainSearchStrategyHelper;
import com.velrono.android.module.mainsearch.input.interfaces.GetSourceCallBack;
import com.velrono.android.module.mainsearch.input.interfaces.MainSearchPreContract;
import com.velrono.android.module.mainsearch.result.MainSearchResultActivity;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索预展示界面逻辑入口
 *
 */
public class MainSearchPrePresenter implements MainSearchPreContract.Presenter {

    public static final String TAG = "MainSearchPrePresenter";
    private MainSearchPreContract.View mView;
    private GetSourceCallBack mGetSourceCallback;
    /**
     * Filled by a background thread in initHotWordsFromLocal and read only as a fallback when the
     * network hot-word list is null or empty.
     */
    private List<String> mHotWordsFromLocal;
    /**
     * Cached hot-word result; once non-null, loadHotwords shows it directly without any local read
     * or network fetch.
     */
    private SearchResultBean mHotWordsBean;
    private SearchHotWordTask mSearchHotWordTask;
    private BaseSherlockActivity mActivity;

    /**
     * Registers itself with the view, so the view's presenter is set as soon as this object
     * exists. If the source callback is null, doSearch never gets a source and does nothing.
     */
    public MainSearchPrePresenter(MainSearchPreContract.View view, @NonNull BaseSherlockActivity activity, GetSourceCallBack getSourceCallBack) {
        mView = view;
        this.mActivity = activity;
        mGetSourceCallback = getSourceCallBack;
        view.setPresenter(this);
    }

    /**
     * History is shown before hot words, and each call rereads history from preferences.
     */
    @Override
    public void loadData() {
            loadHistory();
            loadHotwords();
    }

    private void loadHistory() {
        VelronoLog.d(TAG, "loadHistory()");
        List<SearchResultBean> histories = VelronoPerference.getSearchHistory(mActivity);
        mView.showHistories(histories);
    }

    private void loadHotwords() {
        VelronoLog.d(TAG, "loadHotwords()");
        if (mHotWordsBean != null) {
            mView.showHotWords(mHotWordsBean);
        } else {
            // The local read runs on its own thread and is not awaited, so if the fetch finishes
            // first the fallback list may still be null.
            initHotWordsFromLocal();
            featchHotWords();
        }
    }

    /**
     * The keyboard is hidden even when no search runs. Nothing else happens for a null or empty
     * keyword, a keyword that trims to empty such as "  ", or a missing source.
     */
    @Override
    public void doSearch(String kwd) {
        handleSoftInput();
        ConfigCommonSearch.SourceElement currentSource = null;
        if (mGetSourceCallback != null) {
            currentSource = mGetSourceCallback.getCurrentSource();
        }
        if (!TextUtils.isEmpty(kwd) && currentSource != null) {
            String keyword = kwd.trim();
            if (!TextUtils.isEmpty(keyword)) {
                // The helper is tried first; the native request is made only when it returns
                // false.
                if (!MainSearchStrategyHelper.doS8Search(mActivity.getApplicationContext(), keyword, currentSource.getUrl(), currentSource.getType())) {
                    searchKwdNative(keyword, currentSource.getId(), currentSource.getTitle(), currentSource.getUrl());
                }
                // History is appended and the first-search flag cleared whichever search path ran.
                VelronoPerference.appendSearchHistory(mActivity, "\u5b9d\u8d1d", keyword);
                VelronoPerference.setFirstSearch(mActivity, false);
            }
        }
    }

    /**
     * Drops the task reference so a later featchHotWords starts a fresh one. The native search
     * task is not kept in a field and so is not cancelled here.
     */
    @Override
    public void destroy() {
        if (mSearchHotWordTask != null) {
            mSearchHotWordTask.cancel(true);
            mSearchHotWordTask = null;
        }
    }

    /**
     * 请求搜索结果,成功或失败后进入搜索结果页
     */
    private void searchKwdNative(final String keyword, final String sourceId, final String title, String url) {

        // Always requests page 1 with origin "input"; the keyword arrives already trimmed by
        // doSearch.
        MainSearchParam mainSearchParam = new MainSearchParam(mActivity);
        mainSearchParam.setUrl(url);
        mainSearchParam.setKeyword(keyword);
        mainSearchParam.setSourceId(sourceId);
        mainSearchParam.setTitle(title);
        mainSearchParam.setPage(1);
        mainSearchParam.setOrigin("input");
        // The adapter callbacks show the progress bar when the request starts and hide it when it
        // ends.
        MainSearchResultTask searchResultTask = new MainSearchResultTask(mActivity, mainSearchParam, new AbstractController.IAdapter<MainSearchResultBean>() {
            @Override
            public void requestEnd() {
                mActivity.hideProgressBar();
            }

            @Override
            public void requestError(int statusCode, String message) {
                VelronoLog.d(TAG, "requestError()___");
                // On error the result page still opens with null data, unless the activity state
                // is 0, 1 or 2.
                int activityState = mActivity.getActivityState();
                if (activityState != 1
                        && activityState != 2
                        && activityState != 0
                        ) {
                    gotoResultActivity(null, keyword, sourceId);
                }
            }

            @Override
            public void requestSuccess(MainSearchResultBean data) {
                VelronoLog.d(TAG, "requestSuccess()___");
                int activityState = mActivity.getActivityState();
                // Same state check as requestError: for states 0, 1 and 2 the result is dropped.
                // Null data is also dropped without navigation.
                if (activityState == 1
                        || activityState == 2
                        || activityState == 0) {
                    return;
                }
                if (data != null) {
                    // A type 2 result whose action has a non-empty link runs that action instead
                    // of opening the result page; any other type 2 result opens the page as usual.
                    if (2 == data.getType()) {
                        boolean actionDone = doResultAction(data);
                        if (actionDone) {
                            return;
                        }
                    }
                    gotoResultActivity(data, keyword, sourceId);
                }
            }

            @Override
            public void requestStart() {
                mActivity.showProgressBar();
            }
        });
        searchResultTask.execute2();
    }

    private void gotoResultActivity(MainSearchResultBean data, final String keyword, final String sourceId) {
        Intent intent = MainSearchResultActivity.makeIntent(mActivity, data, sourceId, keyword);
        // CLEAR_TOP makes an existing result activity in the task come to the front with the
        // activities above it closed, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityHelper.startActivityForResult(mActivity, intent, 17);
    }

    /**
     * Returns true only when an action with a non-empty link was run.
     */
    private boolean doResultAction(MainSearchResultBean data) {
        boolean actionDone = false;
        SuperfanActionBean action = data.getAction();
        if (action != null && !TextUtils.isEmpty(action.getLink())) {
            Utils.doAction(mActivity, action, null);
            actionDone = true;
        }
        return actionDone;
    }

    private void initHotWordsFromLocal() {
        // An HttpException from the read is only printed, leaving the fallback list unchanged.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mHotWordsFromLocal = TaobaoHotwordBean.readFromFile(mActivity);
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void featchHotWords() {
        // Starts a new task only when none exists or the previous one is not running, so repeated
        // loadData calls during a fetch don't launch duplicates.
        if (mSearchHotWordTask == null || mSearchHotWordTask.getStatus() != AsyncTask.Status.RUNNING) {
            mSearchHotWordTask = new SearchHotWordTask();
            mSearchHotWordTask.execute2();
        }
    }

    /**
     * Prefers the network list, falls back to the local list when the network one is null or
     * empty, then drops null and empty entries. Example: ["a", "", null] gives a bean holding
     * ["a"]; if nothing survives, null is returned.
     */
    private SearchResultBean generateHotWordsItem(List<String> result) {
        List<String> tempList = null;
        if (result != null && !result.isEmpty()) {
            tempList = result;
        } else if (mHotWordsFromLocal != null && !mHotWordsFromLocal.isEmpty()) {
            tempList = mHotWordsFromLocal;
        }
        List<String> realResults = new ArrayList<>();
        if (tempList != null) {
            for (String hotWord : tempList) {
                if (!TextUtils.isEmpty(hotWord)) {
                    realResults.add(hotWord);
                }
            }
        }
        SearchResultBean resultBean;
        if (realResults.isEmpty()) {
            resultBean = null;
        } else {
            resultBean = new SearchResultBean();
            resultBean.setHotwords(realResults);
        }
        return resultBean;
    }

    /**
     * Hides the keyboard from the focused view when the input method is active; always returns
     * false.
     */
    protected boolean handleSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();

        if (isOpen && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * getContent performs the network request; onSuccess and onAnyError report the outcome to the
     * view.
     */
    private class SearchHotWordTask extends FLGenericTask<List<String>> {

        public SearchHotWordTask() {
            super(mActivity);
        }

        @Override
        protected List<String> getContent() throws HttpException {
            GetSearchHotWordParam getSearchHotwordParam = new GetSearchHotWordParam(mActivity);
            getSearchHotwordParam.setApi("http://api.shop.example/mobileapi/v1/tb/hw");
            List<String> hotWordList = VelronoBusiness.getInstance(mActivity).getSearchHotWord(getSearchHotwordParam);
            return hotWordList;
        }

        @Override
        protected void onTaskBegin() {

        }

        @Override
        protected void onTaskFinished() {

        }

        @Override
        protected void onSuccess(List<String> result) {
            // A null bean here leaves the cache empty, so the next loadHotwords fetches again.
            mHotWordsBean = generateHotWordsItem(result);
            mView.showHotWords(mHotWordsBean);
        }

        @Override
        protected void onAnyError(int errorCode, String errorMsg) {
            // Errors show an empty hot-word area and leave mHotWordsBean as it was.
            mView.showHotWords(null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
