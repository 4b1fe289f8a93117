/*
 * Drives the search-result screen. It turns keyword, sort, filter and paging requests into
 * MainSearchResultTask calls, merges the returned pages into one MainSearchResultBean, and sends
 * lists, loading states and errors to a view that can be attached and detached. Each request ORs a
 * bit into mSearchType and sets mLoadState before search() runs. The task reports back through
 * requestStart, requestSuccess or requestError, and processResult reads those bits to decide
 * whether to replace or append rows before it clears them. A parallel GetAssociationTask fetches
 * related tags, which are inserted as a tag row once both the tags and a result exist, whichever
 * arrives second. Because state lives here and not in the view, attachView replays the current
 * result and load state onto a newly attached view.
 */
package com.velrono.android.module.mainsearch.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.FilterActivity;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.ActionParam;
import com.velrono.android.basicarc.util.ActivityHelper;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.mainsearch.GetAssociationTask;
import com.velrono.android.module.mainsearch.MainSearchResultTask;
import com.velrono.android.module.mainsearch.MainSearchSortModel;
import com.velrono.android.module.mainsearch.input.bean.AssociationBean;
import com.velrono.android.module.mainsearch.result.MainSearchResultContract;
import com.velrono.android.module.mainsearch.result.bean.FilterParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchAssociationBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchPreloadResultBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;
import com.velrono.android.module.mainsearch.result.ui.view.MainSearchSortBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainSearchResultPresenter implements AbstractController.IAdapter<MainSearchResultBean>, MainSearchResultContract.Presenter {
    /**
     * truncateTagList cuts tag lists to exactly 8 or 4 entries and drops lists shorter than
     * MIN_TAG_COUNT.
     */
    public static final int MAX_TAG_COUNT = 8;
    public static final int MIN_TAG_COUNT = 4;

    private OnKeywordChangeListener mOnKeywordChangeListener;

    private Context mContext;

    private MainSearchResultTask mMainSearchResultTask;

    private GetAssociationTask mGetAssociationTask;

    protected MainSearchResultContract.View mView;

    /**
     * Sort options for this source. Their positions match the index passed to doSortClick, and
     * entry 0 supplies the default orderBy.
     */
    private List<ConfigCommonSearch.TagsElement> mSortRules;

    /**
     * Tags from the latest association query. It is reset to null whenever a new query starts, so
     * tags for an older keyword are not inserted.
     */
    private MainSearchAssociationBean mAssociationBean = null;

    protected MainSearchParam mSearchParam;

    /**
     * Accumulated result for the current query. It is taken from the first page and merged with
     * later pages, and it is null between cleanAndSearch and the first response.
     */
    protected MainSearchResultBean mResult;

    //默认搜索的 lc 前缀
    private static final String DEFAULT_LC_PREFIX = "search_default_";

    /**
     * Preloaded first page from the constructor. updateViewWithState uses it once while the state
     * is STATE_INITIAL, then clears it.
     */
    private MainSearchResultBean mPreResult;

    //最近一次请求，结果是跳转
    private boolean mIsRecentResultAnAction;

    /**
     * Last error code and message, kept so a reattached view can be shown the load-more failure.
     * search clears them at the start of every request.
     */
    private int mErrorCode;

    private String mErrorMsg;

    /**
     * Bit set of SEARCH_TYPE_WITH_* flags for the request in flight. Bits add up until a response
     * or error resets the set to SEARCH_TYPE_WITH_UNINITIALIZED.
     */
    protected int mSearchType;

    protected static final int SEARCH_TYPE_WITH_UNINITIALIZED = 0x00;

    protected static final int SEARCH_TYPE_WITH_KEYWORD = 0x01;

    protected static final int SEARCH_TYPE_WITH_SORT = 0x02;

    protected static final int SEARCH_TYPE_WITH_FILTER = 0x04;

    protected static final int SEARCH_TYPE_WITH_PAGE = 0x08;

    public enum LoadState {
        STATE_INITIAL, STATE_IDLE, STATE_LOADING_FIRST_PAGE, STATE_LOADING_MORE, STATE_LOADING_FIRST_PAGE_FAILED, STATE_LOADING_MORE_PAGE_FAILED
    }

    /**
     * Starts at STATE_INITIAL so the first attachView processes the preloaded result.
     * STATE_LOADING_MORE has no case in updateViewWithState, so reattaching during a load-more
     * changes nothing on the view.
     */
    protected LoadState mLoadState = LoadState.STATE_INITIAL;

    /**
     * Seeds the search parameters from the preload and the arguments. No request is sent here, and
     * a preloaded page is shown only once a view attaches.
     */
    public MainSearchResultPresenter(Context context, MainSearchPreloadResultBean preLoadResult, String sourceId, String title, String url) {
        mContext = context;

        mSearchParam = new MainSearchParam(context);

        if (preLoadResult != null && preLoadResult.resultBean != null) {
            mSearchParam.setKeyword(preLoadResult.keyword);
            mSearchType |= SEARCH_TYPE_WITH_KEYWORD;
            mPreResult = preLoadResult.resultBean;
        }
        setSourceId(sourceId);
        setTitle(title);
        setUrl(url);

        // The sort rules must be loaded before initDefaultParams, which takes its orderBy from the
        // first rule.
        mSortRules = MainSearchSortModel.getData(sourceId);
        initDefaultParams();
        //查询联想词
        if (preLoadResult != null) {
            // Runs whenever preLoadResult is non-null, even if it carries no result bean and so
            // set no keyword.
            queryAssociationWords();
        }
    }

    /**
     * Restarts at page 1. Clearing the page bit makes the response replace rows, and dropping
     * mResult makes processResult adopt the next page as the new result instead of merging it.
     */
    private void cleanAndSearch() {
        mSearchType &= ~SEARCH_TYPE_WITH_PAGE;
        mSearchParam.setPage(1);
        if (mView != null) {
            mView.showResult(null, mSearchParam.getKeyword());
        }
        mResult = null;
        search(mSearchParam);
    }

    /**
     * Shared entry point for every request. Origin is set only for first-page requests: null when
     * a sort or filter bit is set, otherwise "input". Load-more copies keep whatever origin the
     * parameter already has.
     */
    protected void search(MainSearchParam param) {
        resetErrorValues();
        if ((mSearchType & SEARCH_TYPE_WITH_PAGE) == 0) {
            if ((mSearchType & SEARCH_TYPE_WITH_SORT) > 0 || (mSearchType & SEARCH_TYPE_WITH_FILTER) > 0) {
                param.setOrigin(null);
            } else {
                param.setOrigin("input");
            }
        }
        // Cancels any running search task before the new one starts, so at most one search task is
        // held.
        cancelSearchTask();
        mMainSearchResultTask = new MainSearchResultTask(mContext, param, this);
        mMainSearchResultTask.execute2();
        // Adds the keyword to the search history under a fixed label on every request, including
        // load-more and reloads.
        VelronoPerference.appendSearchHistory(mContext, "\u5b9d\u8d1d", param.getKeyword());
    }

    private void resetErrorValues() {
        mErrorCode = 0;
        mErrorMsg = null;
    }

    public void searchWithKeyword(String keyword) {
        if (isNeedSearch(keyword)) {
            mSearchParam.setKeyword(keyword);
            mSearchType |= SEARCH_TYPE_WITH_KEYWORD;
            mLoadState = LoadState.STATE_LOADING_FIRST_PAGE;
            cleanAndSearch();
            queryAssociationWords();
        }
    }

    /**
     * A search runs for a non-empty keyword that differs from the current one. It also runs for
     * the same keyword when the last response was a jump action, so the jump can happen again.
     */
    private boolean isNeedSearch(String keyword) {
        return !TextUtils.isEmpty(keyword) && (!keyword.equals(mSearchParam.getKeyword()) || mIsRecentResultAnAction);
    }

    /**
     * On success the tags go into mResult if it already exists. If the result arrives later,
     * requestSuccess inserts them instead. Failures are ignored and leave mAssociationBean null.
     */
    private void queryAssociationWords() {
        cancelAssociationTask();
        mAssociationBean = null;
        mGetAssociationTask = new GetAssociationTask(mContext, mSearchParam.getKeyword(), mSearchParam.getSourceId(), new GetAssociationTask.Listener() {
            @Override
            public void onSuccess(AssociationBean associationBean) {
                mAssociationBean = convertAssociationBean(associationBean);
                insertAssociationBeanIntoList(mResult, mAssociationBean);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
        mGetAssociationTask.execute2();
    }

    /**
     * Joins the data lists of all non-null magic entries into one tag list and truncates it. It
     * returns null when the input or its magic list is null, but a bean whose tagList is null when
     * truncation drops the list.
     */
    private MainSearchAssociationBean convertAssociationBean(AssociationBean associationBean) {
        MainSearchAssociationBean newBean  = null;
        if (associationBean != null) {
            List<AssociationBean.MagicBean> magicBeenList = associationBean.getMagic();
            if  (magicBeenList != null) {
                List<String> tagList = new ArrayList<>();
                for (int i = 0; i < magicBeenList.size(); i++) {
                    AssociationBean.MagicBean magicBean = magicBeenList.get(i);
                    if (magicBean != null) {
                        List<String> data = magicBean.getData();
                        if (data != null) {
                            tagList.addAll(data);
                        }
                    }
                }
                tagList = truncateTagList(tagList);
                 newBean = new MainSearchAssociationBean();
                newBean.tagList = tagList;
            }
        }
        return newBean;
    }

    /**
     * Keeps either 8 or 4 tags. 12 tags become the first 8, 8 stay 8, 6 become the first 4, 4 stay
     * 4, and 3 or fewer become null. subList returns a view that is backed by the original list.
     */
    private List<String> truncateTagList(List<String> tagList) {
        if (tagList == null) {
            tagList = null;
        } else if (tagList.size() > MAX_TAG_COUNT) {
            tagList = tagList.subList(0, MAX_TAG_COUNT);
        } else if (tagList.size() == MAX_TAG_COUNT) {
            //do nothing
        } else if (tagList.size() > MIN_TAG_COUNT) {
            tagList = tagList.subList(0, MIN_TAG_COUNT);
        } else if (tagList.size() == MIN_TAG_COUNT) {
            //do nothing
        } else {
            tagList = null;
        }
        return tagList;
    }

    /**
     * Inserts the tag row at sug_pos_index - 1; for example, 6 gives position 5. If that position
     * is past the loaded products, the row goes at the end only when no next page exists;
     * otherwise it waits for a later page to reach it. isTagInserted stops a second insert when
     * both callbacks get here.
     */
    private void insertAssociationBeanIntoList(MainSearchResultBean searchResultBean, MainSearchAssociationBean associationBean) {
        if (searchResultBean == null || associationBean == null || associationBean.tagList == null || associationBean.tagList.isEmpty()) {
            return;
        }

        //联想词插入位置：sug_pos_index 减一
        int insertPosition = searchResultBean.getSug_pos_index() - 1;

        List<MainSearchProductBean> productList = searchResultBean.getProduct_list();

        if (productList != null && !productList.isEmpty() && insertPosition >= 0) {
            if (!hasNextPage()) {
                if (insertPosition >= productList.size()) {
                    insertPosition = productList.size();
                }
            } else if (insertPosition >= productList.size()) {
                return;
            }
            if (mView != null && !mView.isTagInserted(insertPosition)) {
                mView.insertTagView(insertPosition, associationBean);
            }
        }
    }

    private void initDefaultParams() {
        if (mSortRules != null && !mSortRules.isEmpty()) {
            ConfigCommonSearch.TagsElement t = mSortRules.get(0);
            if (t != null) {
                mSearchParam.setOrderBy(t.getOrderBy());
            }
        }
    }

    /**
     * Replays state onto a new view in order: the current products (or an empty list), the tag
     * row, the end-of-list marker when no page remains, and finally the view for mLoadState.
     */
    @Override
    public void attachView(MainSearchResultContract.View view) {
        mView = view;
        if (mView != null) {
            if (mResult != null) {
                mView.showResult(mResult.getProduct_list(), mSearchParam.getKeyword());
                if (mAssociationBean != null) {
                    insertAssociationBeanIntoList(mResult, mAssociationBean);
                }
            } else {
                mView.showResult(null, mSearchParam.getKeyword());
            }
            if (mResult != null && !hasNextPage()) {
                mView.onLoadMoreEnd();
            }
            updateViewWithState();
        }
    }

   /**
    * For STATE_INITIAL, the preloaded page goes through processResult, which moves the state to
    * STATE_IDLE. A null preload still shows an empty result.
    */
   private void updateViewWithState() {
        if (mView != null) {
            switch (mLoadState) {

                case STATE_INITIAL:
                    processResult(mPreResult);
                    mPreResult = null;
                    break;

                case STATE_IDLE:
                    mView.hideLoading();
                    break;

                case STATE_LOADING_FIRST_PAGE:
                    mView.showLoading();
                    break;

                case STATE_LOADING_FIRST_PAGE_FAILED:
                    mView.hideLoading();
                    mView.showNetworkError();
                    break;

                case STATE_LOADING_MORE_PAGE_FAILED:
                    mView.hideLoading();
                    mView.onLoadMoreFail(mErrorCode, mErrorMsg);
                    break;

            }
        }
   }

    @Override
    public void detachView() {
        // Running tasks are not cancelled here. Their callbacks keep updating presenter state and
        // skip view calls while mView is null.
        mView = null;
    }

    @Override
    public void doSortClick(int index, MainSearchSortBar.SortOption sort) {
        // index must be a valid position in mSortRules. Ascending sends the rule's orderBy plus
        // one and descending sends the orderBy itself, so a rule with orderBy 4 sends 5 or 4.
        ConfigCommonSearch.TagsElement t = mSortRules.get(index);
        int orderBy;
        if (sort == MainSearchSortBar.SortOption.ASCEND) {
            orderBy = t.getOrderBy() + 1;
        } else {
            orderBy = t.getOrderBy();
        }
        mSearchParam.setOrderBy(orderBy);
        mSearchType |= SEARCH_TYPE_WITH_SORT;
        mLoadState = LoadState.STATE_LOADING_FIRST_PAGE;
        // Logged after setOrderBy, so the event carries the new order value.
        recordSearchResultOrderEvent();
        cleanAndSearch();
    }

    @Override
    public void doTagClick(String tag) {
        // Appends the tag after a space: keyword "shoes" and tag "red" give "shoes red". The
        // result is never empty and always differs from the current keyword, so searchWithKeyword
        // always runs it.
        String keyword = mSearchParam.getKeyword() + " " + tag;
        if (mOnKeywordChangeListener != null) {
            mOnKeywordChangeListener.onKeywordChanged(keyword);
        }
        mLoadState = LoadState.STATE_LOADING_FIRST_PAGE;
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("wd", tag);
        UserActLogCenter.onEvent(mContext, "search_result_hot_word", eventData);
        searchWithKeyword(keyword);
    }

    private void recordSearchResultOrderEvent(){
        if (mSearchParam != null){
            BtnEventParam param = new BtnEventParam();
            if (mContext != null && mContext instanceof BaseSherlockActivity){
                String uuid = ((BaseSherlockActivity)mContext).getUUID();
                param.setUuid(uuid);
            }
            param.setBtnName("searchresult_order");
            param.put("shop", mSearchParam.getTitle());
            param.put("id", mSearchParam.getSourceId());
            param.put("tag_orderby", mSearchParam.getOrderBy()+"");
            param.put("kw", mSearchParam.getKeyword());
            UserActLogCenter.onEvent(mContext, param);
        }
    }

    private void recordSearchResultFilterOKEvent(FilterParam filterParam) {
        if (filterParam != null){
            BtnEventParam param = new BtnEventParam();
            if (mContext != null && mContext instanceof BaseSherlockActivity){
                String uuid = ((BaseSherlockActivity)mContext).getUUID();
                param.setUuid(uuid);
            }
            param.setBtnName("searchresult_filter_ok");
            param.put("name", filterParam.toString());
            UserActLogCenter.onEvent(mContext, param);
        }
    }

    /**
     * Repeats the request with the current mSearchParam. After a failed request mSearchType is 0,
     * so the response counts as a new search and the origin becomes "input".
     */
    @Override
    public void reloadFirstPage() {
        if (mView != null) {
            mView.showLoading();
        }
        mLoadState = LoadState.STATE_LOADING_FIRST_PAGE;
        search(mSearchParam);
    }

    @Override
    public void doLoadMore() {
        // Asks for page + 1 on a copy, so mSearchParam's page moves only when processResult
        // handles the response. A failed load-more leaves the page unchanged for a retry.
        MainSearchParam param = mSearchParam.clone();
        param.setPage(mSearchParam.getPage() + 1);
        mSearchType |= SEARCH_TYPE_WITH_PAGE;
        mLoadState = LoadState.STATE_LOADING_MORE;
        search(param);
    }

    @Override
    public void doFilter(String locale, String vendor, String priceStr) {
        FilterParam f = new FilterParam();
        f.setLocale(locale);
        f.setVendor(vendor);
        if (!TextUtils.isEmpty(priceStr)) {
            String[] priceTemp = priceStr.split("_");
            if (priceTemp != null && priceTemp.length == 2) {
                int[] price = {Integer.parseInt(priceTemp[0]), Integer.parseInt(priceTemp[1])};
                f.setPrice(price[0], price[1]);
            }
        }
        mSearchParam.setFilter(f);
        mSearchType |= SEARCH_TYPE_WITH_FILTER;
        mLoadState = LoadState.STATE_LOADING_FIRST_PAGE;
        recordSearchResultFilterOKEvent(f);
        cleanAndSearch();
    }

    @Override
    public void doFilterClick() {
       goFilter();
    }

    @Override
    public void doItemClick(SuperfanActionBean action) {
        if (mContext instanceof Activity) {
            // lc is the prefix plus the source id, so source "12" gives "search_default_12".
            // Nothing happens unless the context is an Activity.
            String lc = DEFAULT_LC_PREFIX + mSearchParam.getSourceId();
            Utils.doAction((Activity) mContext, action, lc);
        }
    }

    @Override
    public void destroy() {
        cancelSearchTask();
        cancelAssociationTask();
    }

    private void cancelSearchTask() {
        if (mMainSearchResultTask != null) {
            mMainSearchResultTask.cancel();
            mMainSearchResultTask = null;
        }
    }

    private void cancelAssociationTask() {
        if (mGetAssociationTask != null) {
            mGetAssociationTask.cancel(true);
            mGetAssociationTask = null;
        }
    }

    private void setSourceId(String sourceId) {
        mSearchParam.setSourceId(sourceId);
    }

    private void setTitle(String title) {
        mSearchParam.setTitle(title);
    }

    private void setUrl(String url) {
        mSearchParam.setUrl(url);
    }



    /**
     * Opens the filter screen with request code 2, passing the current filter (prices as floats)
     * and the URL-encoded keyword. The screen opens only while a view is attached, and the view
     * must be a Fragment and the context an Activity.
     */
    private void goFilter() {
        Intent i = new Intent(mContext, FilterActivity.class);
        FilterParam f = mSearchParam.getFilter();
        if (f != null) {
            int[] price = f.getPrice();
            if (price != null && price.length == 2) {
                float minP = price[0];
                float maxP = price[1];
                i.putExtra("maxprice", maxP);
                i.putExtra("minprice", minP);
            }
            i.putExtra("filter_vendor", f.getVendor());
            i.putExtra("filter_locale", f.getLocale());
        }
        // If encoding throws, the keyword extra stays as this initial value.
        String encodedKeyword = "";
        String keyword = mSearchParam.getKeyword();
        try {
            encodedKeyword = URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        i.putExtra("keyword", encodedKeyword);
        i.putExtra("typepage", 2);
        if (mView != null) {
            ActivityHelper.startActivityForResult((Fragment) mView, (Activity) mContext, i, 2);
        }
    }

    @Override
    public void requestStart() {
        // The loading indicator is shown only for first-page loads; load-more requests show none
        // here.
        if (mView != null && mLoadState == LoadState.STATE_LOADING_FIRST_PAGE) {
            mView.showLoading();
        }
    }

    @Override
    public void requestEnd() {
        if (mView != null) {
            mView.hideLoading();
        }
    }

    @Override
    public void requestError(int errType, String errMsg) {
        // Clears the request bits and moves the loading state to its failed counterpart. The error
        // is stored so attachView can show it again to a later view.
        mSearchType = SEARCH_TYPE_WITH_UNINITIALIZED;
        if (mLoadState == LoadState.STATE_LOADING_MORE) {
            mLoadState = LoadState.STATE_LOADING_MORE_PAGE_FAILED;
        } else if (mLoadState == LoadState.STATE_LOADING_FIRST_PAGE) {
            mLoadState = LoadState.STATE_LOADING_FIRST_PAGE_FAILED;
        }
        mErrorCode = errType;
        mErrorMsg = errMsg;

        if (mView != null) {
            mView.hideLoading();
            if (mLoadState == LoadState.STATE_LOADING_FIRST_PAGE_FAILED) {
                mView.showNetworkError();
            } else if (mLoadState == LoadState.STATE_LOADING_MORE_PAGE_FAILED) {
                mView.onLoadMoreFail(errType, errMsg);
            }
        }
    }

    @Override
    public void requestSuccess(MainSearchResultBean data) {

        // The tag row is inserted after processResult, so mResult already holds the merged list
        // that the insert position is checked against.
        processResult(data);

        //加上联想词
        if (mAssociationBean != null) {
            insertAssociationBeanIntoList(mResult, mAssociationBean);
        }

    }

    /**
     * Sets STATE_IDLE first, and a null page shows an empty result. When the page carries a jump
     * action, only its metadata is merged and its product list is cleared; since mResult may be
     * the same object as data, mResult's list is then null too. Otherwise the page is adopted or
     * merged, its addition action runs, and the view receives the whole result.
     */
    private void processResult(MainSearchResultBean data) {
        mLoadState = LoadState.STATE_IDLE;
        if (data == null) {
            onResultReady(null);
            mSearchType = SEARCH_TYPE_WITH_UNINITIALIZED;
        } else {
            //有action的情况
            if (dealResultAction(data)) {
                if (mResult == null) {
                    mResult = data;
                } else {
                    mResult.updateInfoWithoutProductList(data);
                }
                data.setProduct_list(null);
            } else {
                if (mResult == null) {
                    mResult = data;
                } else {
                    mResult.updateInfo(data);
                }

                dealAdditionAction(data);

                if (mView != null) {
                    // isNewSearch is read here and in onResultReady before mSearchType is reset
                    // below, which lets the view tell a replacement from an append.
                    mView.setData(mResult, isNewSearch());
                }
            }
            // Uses the response's page number when it is positive. Otherwise it counts one page on
            // from the current value, so 2 becomes 3.
            int page = data.getP();
            if (page > 0) {
                mSearchParam.setPage(page);
            } else {
                mSearchParam.setPage(mSearchParam.getPage() + 1);
            }
            onResultReady(data);

            mSearchType = SEARCH_TYPE_WITH_UNINITIALIZED;

            // Checked after the page update, because hasNextPage multiplies the current page by
            // the page size.
            if (!hasNextPage() && mView != null) {
                mView.onLoadMoreEnd();
            }
        }
    }

    /**
     * Needs count > page × psize and, when a list is loaded, count > loaded size. With count 45
     * and psize 20, page 2 with 40 loaded gives true, while page 3 gives false because 45 is not
     * above 60.
     */
    private boolean hasNextPage() {
        boolean hasNext = false;
        if (mResult != null) {
            int currentPage = mSearchParam.getPage();
            int pageSize = mResult.getPsize();
            int totalCount = mResult.getCount();
            if (totalCount > (currentPage * pageSize)) {
                List<MainSearchProductBean> productBeen = mResult.getProduct_list();
                if (productBeen == null) {
                    hasNext = true;
                } else {
                    if (totalCount > productBeen.size()) {
                        hasNext = true;
                    }
                }
            }
        }
        return hasNext;
    }

    /**
     * Passes only the new page's products, not the accumulated list, and subclasses may override
     * how a page is shown.
     */
    protected void onResultReady(MainSearchResultBean resultBean) {
        showResult(resultBean == null ? null : resultBean.getProduct_list());
    }

    protected void showResult(List<MainSearchProductBean> products) {
        if (mView != null) {
            mView.hideLoading();
            // A new search replaces the list and scrolls to the top, while a paged response
            // appends to it.
            if (isNewSearch()) {
                mView.showResult(products, mSearchParam.getKeyword());
                mView.scrollToFirstItem();
            } else {
                mView.showMoreResult(products);
            }
        }
    }

    /**
     * Runs the response's action when its link is non-empty, which requires mContext to be an
     * Activity. It also records whether it did so, for isNeedSearch.
     */
    private boolean dealResultAction(MainSearchResultBean data) {
        boolean hasAction = false;
        SuperfanActionBean action = data.getAction();
        if (action != null && !TextUtils.isEmpty(action.getLink())) {
            Utils.doAction((Activity) mContext, action, null);
            mIsRecentResultAnAction = true;
            hasAction = true;
        } else {
            mIsRecentResultAnAction = false;
        }
        return hasAction;
    }

    /**
     * Runs the extra action of a normal response with an empty lc, and also casts mContext to
     * Activity.
     */
    private void dealAdditionAction(MainSearchResultBean resultBean) {
        SuperfanActionBean bean = resultBean.getAddition_action();
        if (bean != null) {
            ActionParam actionParam = new ActionParam();
            actionParam.setAction(bean);
            actionParam.setContext((Activity) mContext);
            // 没有来源位置，lc 传空
            actionParam.setLc("");
            Utils.doAction(actionParam);
        }
    }

    public void setOnKeywordChangeListener(OnKeywordChangeListener onKeywordChangeListener) {
        mOnKeywordChangeListener = onKeywordChangeListener;
    }

    /**
     * True unless the page bit is set, which means for every request except load-more.
     */
    protected boolean isNewSearch() {
        return (mSearchType & SEARCH_TYPE_WITH_PAGE) == 0;
    }

    public interface OnKeywordChangeListener {
        void onKeywordChanged(String keyword);
    }
}
