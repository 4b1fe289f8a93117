/*
 * Shows search suggestions in a list and turns taps into searches or actions. After the activity
 * is created it builds the list and adapter and wires the click handlers. A suggestion-word tap
 * searches the keyword plus the suggestion. An item tap runs the item's action if it has one and
 * otherwise searches its content. Each path logs a user event. The presenter is injected through
 * setPresenter and destroyed with the fragment, and showAssociation replaces the adapter's data.
 */
package com.velrono.android.module.mainsearch.input.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SearchResultBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.ui.activity.base.BaseFragment;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.input.adapter.MainSearchEditAdapter;
import com.velrono.android.module.mainsearch.input.interfaces.MainSearchEditContract;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索联想Fragment
 *
 */
@SuppressWarnings("deprecation")
public class MainSearchEditFragment extends BaseFragment implements MainSearchEditContract.View {

    private static final String TAG = "MainSearchEditFragment";
    private Activity mActivity;
    private MainSearchEditContract.Presenter mPresenter;
    private ListView mListView;
    private MainSearchEditAdapter mSuggestionAdapter;

    /**
     * Arguments are set only for a non-null bundle.
     */
    public static MainSearchEditFragment newInstance(Bundle bundle) {
        MainSearchEditFragment mainSearchEditFragmen = new MainSearchEditFragment();
        if (bundle != null) {
            mainSearchEditFragmen.setArguments(bundle);
        }
        return mainSearchEditFragmen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainEidtView = inflater.inflate(R.layout.fragment_home_search_edit, container, false);
        return mainEidtView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity is first set here, so handleSoftInput and the adapter can't be used before
        // onActivityCreated.
        mActivity = getActivity();
        initContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initContentView() {
        View view = getView();
        // With no view nothing is wired and the adapter stays null, so later showAssociation calls
        // do nothing.
        if (view != null) {
            mListView = (ListView) view.findViewById(R.id.fragment_home_search_edit_list_view);
            mListView.setDivider(null);
            mSuggestionAdapter = new MainSearchEditAdapter(mActivity);
            mListView.setAdapter(mSuggestionAdapter);
            mSuggestionAdapter.setOnSuggestWordClickListener(new MainSearchEditAdapter.OnSuggestWordClickListener() {
                @Override
                public void onSuggestWordClick(CharSequence keyWord, CharSequence suggestWord) {
                    // Both parts must be non-empty. The search text joins them with a space, so
                    // "shoe" and "red" give "shoe red", while the logged value joins them with a
                    // comma as "shoe,red".
                    if (!TextUtils.isEmpty(suggestWord) && !TextUtils.isEmpty(keyWord)) {
                        if (mPresenter != null) {
                            mPresenter.doSearch(keyWord + " " + suggestWord, true);
                        }
                        handleSoftInput();
                        HashMap<String, String> eventData = new HashMap<String, String>();
                        eventData.put("wd", keyWord + "," + suggestWord);
                        UserActLogCenter.onEvent(mActivity, "search_sug_hot_word", eventData);
                    }
                }
            });
            mListView.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return handleSoftInput();
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return handleSoftInput();
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The trace enter and exit calls bracket the handler, so the exit runs on
                    // every path that doesn't throw.
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    if (mSuggestionAdapter != null) {
                        SearchResultBean resultBean = mSuggestionAdapter.getItem(position);
                        if (resultBean != null) {
                            //说明item是一个action
                            SuperfanActionBean action = resultBean.getAction();
                            // An item with an action runs it and logs the click without a word;
                            // otherwise its content is searched only if non-empty.
                            if (action != null) {
                                Utils.doAction(getActivity(), action, "search_shop_and");
                                UserActLogCenter.onEvent(mActivity, "search_sug_click");
                            } else {
                                String key = resultBean.getContent();
                                if (!TextUtils.isEmpty(key)) {
                                    if (mPresenter != null) {
                                        mPresenter.doSearch(key, true);
                                    }
                                    handleSoftInput();
                                    HashMap<String, String> eventData = new HashMap<String, String>();
                                    eventData.put("wd", key);
                                    UserActLogCenter.onEvent(mActivity, "search_sug_click", eventData);
                                }
                            }
                        }
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
    }

    /**
     * Returns false so the list and root view still receive the touch.
     */
    private boolean handleSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();

        if (isOpen && mActivity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Clears suggestions by passing null down the showAssociation path, which does nothing before
     * the adapter exists.
     */
    public void clearAssociation() {
        showAssociation(null);
    }

    @Override
    public void setPresenter(MainSearchEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showAssociation(List<SearchResultBean> assoicationList) {
        VelronoLog.d(TAG, "showAssociation()");
        // The adapter is null before onActivityCreated, so earlier calls are dropped.
        if (mSuggestionAdapter != null) {
            mSuggestionAdapter.updateListData(assoicationList);
            mSuggestionAdapter.notifyDataSetChanged();
        }
    }
}
