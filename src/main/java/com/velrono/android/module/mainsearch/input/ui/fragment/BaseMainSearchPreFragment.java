/*
 * Base fragment for the search preview list, which subclasses finish by supplying the adapter. On
 * attach it keeps the host activity and the configured search entries. Each resume rebuilds the
 * adapter list, with type 1 entries placed before type 2 entries, and asks the presenter to load
 * history and hot words. The presenter arrives through setPresenter and is destroyed with the
 * fragment. Touching the list or the root view hides the keyboard without consuming the touch.
 */
package com.velrono.android.module.mainsearch.input.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.interfaces.MainSearchPreContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索预展示页面Fragment基类
 *
 */
public abstract class BaseMainSearchPreFragment extends BaseFragment implements MainSearchPreContract.View {

    private static final String TAG = "BaseMainSearchPreFragment";
    protected MainSearchPreContract.Presenter mPresenter;
    /**
     * Static, so one double-click window is shared by every instance of this class and its
     * subclasses.
     */
    private static long sLastClickTime = 0;

    protected BaseAdapter mAdapter;
    /**
     * Configured entries from the app config; stays null when the config has no search section.
     */
    private List<SearchResultBean> mActivities;
    protected List<SearchResultBean> mAdapterList = new ArrayList<>();
    protected ListView mListView;
    protected BaseSherlockActivity mContext;

    @Override
    public void onAttach(Activity activity) {
        VelronoLog.d(TAG, "onAttach()__");
        super.onAttach(activity);
        // The host must be a BaseSherlockActivity, or this cast throws.
        mContext = (BaseSherlockActivity) activity;
        ConfigCommonSearch configCommonSearch = VelronoApplication.configResource.getGeneral().getConfigSearch();
        if (configCommonSearch != null) {
            mActivities = configCommonSearch.getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_main_search_preview, container, false);
        initContentView(mRootView);

        return mRootView;
    }

    @Override
    public void onResume() {
        VelronoLog.d(TAG, "onResume()__");
        super.onResume();
        // The list is rebuilt from scratch on every resume before the presenter reloads its data.
        initListAdapter();
        if (mPresenter != null) {
            mPresenter.loadData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void setPresenter(MainSearchPreContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Clears mAdapterList and installs a new adapter, then adds all type 1 entries followed by all
     * type 2 entries, keeping that order whatever order the config uses. mListView must already be
     * inflated by onCreateView.
     */
    public void initListAdapter() {
        mAdapterList.clear();
        mAdapter = generateAdapter();
        mListView.setAdapter(mAdapter);
        addActivities();
        addOperations();
    }

    protected abstract BaseAdapter generateAdapter();

    private void initContentView(View rootView) {
        if (rootView != null) {
            mListView = (ListView) rootView.findViewById(R.id.fragment_main_search_pre_list_view);
            mListView.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns false so the touch still reaches the list for scrolling and item
                    // clicks.
                    return handleSoftInput();
                }
            });
            rootView.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return handleSoftInput();
                }
            });
        }
    }

    /**
     * Returns true when a click comes less than 800 ms after the last accepted one; only accepted
     * clicks update the timestamp. Example: clicks at 1000, 1500 and 2000 ms give false, true,
     * false, since 1500 is 500 ms after 1000 and 2000 is 1000 ms after it. A zero or negative gap
     * counts as accepted.
     */
    public boolean isFastDoubleClick() {
        long time = VelronoUtils.getCurrentTimeMillis();
        long timeD = time - sLastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    protected boolean handleSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();

        if (isOpen && mContext.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    public void addActivities() {
        if (mActivities != null) {
            int size = mActivities.size();
            if (size != 0) {
                SearchResultBean resultBean;
                for (int i = 0; i < size; i++) {
                    resultBean = mActivities.get(i);
                    // Null entries are skipped; a second pass in addOperations takes the type 2
                    // entries.
                    if (resultBean != null && resultBean.getType() == 1) {//1是活动,2是操作
                        mAdapterList.add(resultBean);
                    }
                }

            }
        }
    }

    public void addOperations() {
        if (mActivities != null) {
            int size = mActivities.size();
            if (size != 0) {
                SearchResultBean resultBean;
                for (int i = 0; i < size; i++) {
                    resultBean = mActivities.get(i);
                    if (resultBean != null && resultBean.getType() == 2) {//1是活动,2是操作
                        mAdapterList.add(resultBean);
                    }
                }

            }
        }
    }
}
