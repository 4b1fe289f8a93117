/*
 * Shows one tab of search results for a source id. The fragment reads its source id and tab
 * position from its arguments, or from saved state when it is recreated. It then builds the sort
 * bar and the result list, asks the host activity for a presenter by tab position, and attaches
 * itself to that presenter. The presenter drives the screen through the view contract methods.
 * Sort, filter, tag, product, load-more and retry actions all go back to the presenter, and any of
 * them is dropped while no presenter is bound. The selected sort index and sort option are kept
 * across recreation through saved state, and across view teardown through mSavedSortOption.
 */
package com.velrono.android.module.mainsearch.result.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.model.bean.actionlog.BaseDisplayEventRecorder;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.view.EasyMultiItemRecyclerView;
import com.velrono.android.basicarc.ui.view.NoNetworkView;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.MainSearchSortModel;
import com.velrono.android.module.mainsearch.result.IPresenterProvider;
import com.velrono.android.module.mainsearch.result.MainSearchResultAdapter;
import com.velrono.android.module.mainsearch.result.MainSearchResultContract;
import com.velrono.android.module.mainsearch.result.bean.MainSearchAssociationBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchProductBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultItemEntity;
import com.velrono.android.module.mainsearch.result.ui.view.MainSearchResultLoadMoreView;
import com.velrono.android.module.mainsearch.result.ui.view.MainSearchSortBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主搜索的结果页面
 */

public class MainSearchResultFragment extends BaseFragment implements MainSearchResultContract.View {
    /**
     * These bundle keys are used both by newInstance and by onSaveInstanceState, so initValues can
     * read either bundle with the same keys.
     */
    protected static final String TAG_SOURCE_ID = "source_id";
    protected static final String TAG_FRAGMENT_POSITION = "fragment_position";
    protected static final String TAG_SORT = "sort";
    protected static final String TAG_SELECTED_SORT_BAR_INDEX = "selected_sort_bar_index";
    // 当前选择排序bar的index
    private int mSelectedSortIndex = 0;
    // 页面关联的数据源
    String mSourceId;
    /**
     * Passed to IPresenterProvider.providePresenter to pick the presenter that drives this tab.
     */
    private int mFragmentPosition;
    @SuppressWarnings("rawtypes")
    MainSearchResultAdapter mAdapter;
    /**
     * Holds the bean last given to setData; its count is passed to the display recorder.
     */
    protected MainSearchResultBean mData;
    /**
     * Only replaced by a non-empty keyword in showResult, so an empty keyword keeps the previous
     * one.
     */
    protected String mKeyword;
    protected EasyMultiItemRecyclerView mRecyclerView;
    LinearLayoutManager mLinearLayoutManager;
    MainSearchSortBar mSortBar;
    private View mLoadingView;
    /**
     * Set by bindPresenter or setPresenter and may stay null, so every use is null-checked.
     */
    MainSearchResultContract.Presenter mPresenter;
    /**
     * Created in onCreate before the adapter exists and handed to it, so the adapter and setData
     * share one recorder.
     */
    private BaseDisplayEventRecorder mDisplayRecord;
    /**
     * Inflated on the first network error and reused after that; onDestroyView clears it so the
     * next view builds its own.
     */
    private NoNetworkView mNoNetworkView;
    // 在切换Fragment时需要先保存mSortBar的状态
    private MainSearchSortBar.SortOption mSavedSortOption;
    /**
     * Count passed to the recycler view's preload setting.
     */
    static final int NUM_PRELOAD = 3;

    /**
     * @param sourceId         数据源
     * @param fragmentPosition Fragment对应的Position
     */
    public static MainSearchResultFragment newInstance(String sourceId, int fragmentPosition) {
        // The values go into the fragment's arguments so they survive when the fragment is
        // recreated.
        MainSearchResultFragment fragment = new MainSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_SOURCE_ID, sourceId);
        bundle.putInt(TAG_FRAGMENT_POSITION, fragmentPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initValues must run before the sub event id is built, because the id uses mSourceId.
        initValues(savedInstanceState);
        mDisplayRecord = new BaseDisplayEventRecorder();
        mDisplayRecord.setSubEventId("search_result" + mSourceId);
    }

    private void initValues(@Nullable Bundle savedInstanceState) {
        Bundle bundle;
        // Saved state wins over the arguments because it also carries the sort index and sort
        // option. On first creation those keys are absent, so the index reads as 0 and the option
        // as null.
        if (savedInstanceState == null) {
            bundle = getArguments();
        } else {
            bundle = savedInstanceState;
        }

        // A fragment created without newInstance and without saved state has no bundle and fails
        // here.
        if (bundle == null) {
            throw new NullPointerException();
        }
        mSourceId = bundle.getString(TAG_SOURCE_ID);
        mFragmentPosition = bundle.getInt(TAG_FRAGMENT_POSITION);
        // 重建时使用保存的值
        mSelectedSortIndex = bundle.getInt(TAG_SELECTED_SORT_BAR_INDEX);
        mSavedSortOption = (MainSearchSortBar.SortOption) bundle.getSerializable(TAG_SORT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG_SOURCE_ID, mSourceId);
        outState.putInt(TAG_FRAGMENT_POSITION, mFragmentPosition);
        outState.putInt(TAG_SELECTED_SORT_BAR_INDEX, mSelectedSortIndex);
        // Before onViewCreated there is no sort bar, so no option is saved and a restore reads
        // null.
        if (mSortBar != null) {
            outState.putSerializable(TAG_SORT, mSortBar.getSortOption());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initSortBar calls getView(), which is available here because onCreateView has already
        // returned the inflated layout.
        initSortBar();

        mRecyclerView = (EasyMultiItemRecyclerView) getView().findViewById(R.id.recycler_view);
        // mRecyclerView must be assigned before this call, because initAdapter binds the load-more
        // listener to it.
        initAdapter();
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setPreLoadItemCount(NUM_PRELOAD);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mLoadingView = view.findViewById(R.id.loadingView);

        // The presenter is bound last because the view methods it calls use mAdapter without null
        // checks.
        bindPresenter();
    }

    private void initSortBar() {
        mSortBar = (MainSearchSortBar) getView().findViewById(R.id.sort_layout);

        // With no tags for this source, the bar is hidden and no listener is set, so sort and
        // filter clicks never happen for it.
        List<ConfigCommonSearch.TagsElement> tags = MainSearchSortModel.getData(mSourceId);
        if (tags == null || tags.isEmpty()) {
            mSortBar.setVisibility(View.GONE);
            return;
        }

        mSortBar.updateView(tags, mSourceId);
        // mSavedSortOption comes from saved state or from onDestroyView, so returning to a tab
        // whose view was rebuilt restores the earlier choice before the index is selected.
        if (mSavedSortOption != null) {
            mSortBar.setSortOption(mSavedSortOption);
        }
        mSortBar.setSelectedItem(mSelectedSortIndex);
        mSortBar.setOnClickListener(new MainSearchSortBar.OnClickListener() {

            @Override
            public void onItemClick(int position, MainSearchSortBar.SortOption sort) {
                // The index is stored even without a presenter, so onSaveInstanceState still keeps
                // the user's choice.
                mSelectedSortIndex = position;
                if (mPresenter != null) {
                    mPresenter.doSortClick(position, sort);
                }
            }

            @Override
            public void onFilterClick() {
                recordSearchResultFilterEvent();
                if (mPresenter != null) {
                    mPresenter.doFilterClick();
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void initAdapter() {
        // The adapter starts with no data; the rows arrive through showResult.
        mAdapter = new MainSearchResultAdapter(getActivity(), null, mDisplayRecord);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Object item = mAdapter.getItem(i);
                if (item instanceof MainSearchAssociationBean) {
                    MainSearchAssociationBean associationBean = (MainSearchAssociationBean) item;
                    List<String> tagList = associationBean.tagList;
                    int id = view.getId();
                    // 标签view的id从10000开始依次递增
                    int position = id - 10000;
                    // Example: a tag view with id 10002 gives position 2, the third tag. Ids below
                    // 10000 or past the end of the list fail this check and are ignored.
                    if (tagList != null && position >= 0 && position < tagList.size()) {
                        String tag = tagList.get(position);
                        if (mPresenter != null) {
                            mPresenter.doTagClick(tag);
                        }
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Out-of-range positions are ignored before getItem is called.
                if (i < 0 || i >= mAdapter.getItemCount()) {
                    return;
                }
                Object object = mAdapter.getItem(i);
                if (object instanceof MainSearchProductBean) {
                    HashMap params = new HashMap();
                    params.put("pid", ((MainSearchProductBean) object).getPid());
                    // 搜索来源
                    params.put("sourceid", mSourceId);
                    // 在列表中的位置
                    params.put("dpt", i + "/" + mAdapter.getItemCount());
                    // 条目推荐语
                    params.put("cd", ((MainSearchProductBean) object).getCd());

                    UserActLogCenter.onEvent(getContext(), "search_product", params);
                }
                // Only product beans lead to navigation; taps on any other row type stop after the
                // guard.
                if (mPresenter != null && object instanceof MainSearchProductBean) {
                    mPresenter.doItemClick(((MainSearchProductBean) object).getAction());
                }
            }
        });
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new MainSearchResultLoadMoreView());
        // The presenter answers a load-more request with showMoreResult, onLoadMoreFail or
        // onLoadMoreEnd.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPresenter != null) {
                    mPresenter.doLoadMore();
                }
            }
        }, mRecyclerView);
    }

    private void recordSearchResultFilterEvent() {
        BtnEventParam param = new BtnEventParam();
        // The uuid is null when the host is not a BaseSherlockActivity, and the event is still
        // sent.
        String uuid = getUuid();
        param.setUuid(uuid);
        param.setBtnName("searchresult_filter");
        UserActLogCenter.onEvent(getContext(), param);
    }

    private void bindPresenter() {
        if (getActivity() instanceof IPresenterProvider) {
            IPresenterProvider presenterProvider = (IPresenterProvider) getActivity();
            // The result is cast without a check; the host must return a
            // MainSearchResultContract.Presenter for this position.
            mPresenter = (MainSearchResultContract.Presenter) presenterProvider.providePresenter(mFragmentPosition);
            if (mPresenter != null) {
                mPresenter.attachView(this);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void showResult(List<?extends MainSearchResultItemEntity> data, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mKeyword = keyword;
        }
        // The adapter gets a fresh list instead of the caller's. When data is null, the list is
        // empty and the no-result view is shown.
        List newData = new ArrayList();
        if (data != null) {
            newData.addAll(data);
        }
        mAdapter.setNewData(newData);
        if (newData.isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    public void showEmptyView() {
        mAdapter.setEmptyView(R.layout.main_search_no_result);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void showMoreResult(List<?extends MainSearchResultItemEntity> data) {
        // Load-more completion is signalled even when data is null, so the adapter does not stay
        // in its loading state.
        mAdapter.loadMoreComplete();
        if (data != null) {
            mAdapter.addData(data);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // A blank empty view replaces any no-result or network-error view while loading.
        mAdapter.setEmptyView(new View(getContext()));
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreFail(int code, String msg) {
        mAdapter.loadMoreFail();
    }

    @Override
    public void showNetworkError() {
        if (mNoNetworkView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.search_no_network, null, false);
            mNoNetworkView = (NoNetworkView) view.findViewById(R.id.no_network_view);

            mNoNetworkView.setOnRefreshClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 重新加载
                    if (mPresenter != null) {
                        mPresenter.reloadFirstPage();
                    }
                }
            });
        }
        // Clearing the data makes the adapter show the network view as its empty view; its retry
        // calls reloadFirstPage.
        mAdapter.setEmptyView(mNoNetworkView);
        mAdapter.setNewData(null);
    }

    @Override
    public void onLoadMoreEnd() {
        // Stops further load-more requests for the current list.
        mAdapter.loadMoreEnd(true);
    }

    @Override
    public void scrollToFirstItem() {
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void setSortBarClickable(boolean clickable) {
        if (mSortBar != null) {
            mSortBar.setAllItemClickable(clickable);
        }
    }

    @Override
    public void setData(MainSearchResultBean data, boolean isNewSearch) {
        mData = data;
        // data must not be null. The count is set before clearData runs on a new search.
        DisplayRecordSetData(mData.getCount(), isNewSearch);
    }

    private void DisplayRecordSetData(int count, boolean isNewSearch) {
        mDisplayRecord.setCount(count);
        if (isNewSearch) {
            mDisplayRecord.clearData();
        }
    }

    @Override
    public void insertTagView(int position, MainSearchAssociationBean associationBean) {
        // Inserting at position shifts later rows down by one; isTagInserted lets the caller check
        // whether a position already holds an association bean.
        mAdapter.addData(position, associationBean);
    }

    @Override
    public boolean isTagInserted(int position) {
        Object object = mAdapter.getItem(position);
        return object instanceof MainSearchAssociationBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 筛选页返回
            case 2: {
                if (resultCode == Activity.RESULT_OK && mPresenter != null) {
                    String locale = data.getStringExtra("filter_locale");
                    String vendor = data.getStringExtra("filter_vendor");
                    String price = data.getStringExtra("filter_price");

                    mPresenter.doFilter(locale, vendor, price);
                }
                break;
            }
            default:
        }
    }

    @Override
    public void setPresenter(MainSearchResultContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getUuid() {
        Activity activity = getActivity();
        // Returns null when the fragment is detached or the host is not a BaseSherlockActivity.
        return activity != null && activity instanceof BaseSherlockActivity ?
                ((BaseSherlockActivity) activity).getUUID() : null;
    }

    @Override
    public void onDestroyView() {
        // Saved before teardown so initSortBar can restore it if the view is rebuilt while the
        // fragment lives on. This relies on mSortBar having been set in onViewCreated.
        mSavedSortOption = mSortBar.getSortOption();
        super.onDestroyView();
        // Detaching keeps the presenter from calling into views that are gone.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // The network view belonged to the old view hierarchy, so showNetworkError inflates a new
        // one next time.
        mNoNetworkView = null;
    }
}
