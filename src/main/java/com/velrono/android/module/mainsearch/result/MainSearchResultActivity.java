package com.velrono.android.module.mainsearch.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.BaseMainSearchActivity;
import com.velrono.android.module.mainsearch.MainSearchCategoryModel;
import com.velrono.android.module.mainsearch.SearchController;
import com.velrono.android.module.mainsearch.input.MainSearchInputActivity;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchCategoryBar;
import com.velrono.android.module.mainsearch.result.bean.MainSearchPreloadResultBean;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;
import com.velrono.android.module.mainsearch.result.presenter.MainSearchResultPresenter;
import com.velrono.android.module.mainsearch.result.presenter.TaobaoSearchResultPresenter;
import com.velrono.android.module.mainsearch.result.ui.fragment.MainSearchResultFragment;
import com.velrono.android.module.mainsearch.result.ui.fragment.TaobaoSearchResultFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result screen: the keyword, one tab per search source and the result fragment of the
 * selected source (the Taobao one for source 1). The first page found by the input screen comes
 * through MainSearchResultHelper and is shown by the presenter of its source; every other source
 * (and a start without that page) searches the keyword itself. Presenters are kept per tab
 * position and handed to the fragments through IPresenterProvider.
 */
public class MainSearchResultActivity extends BaseMainSearchActivity implements IPresenterProvider {

    public static final String EXTRA_RESULT_KEY = "result_key";
    public static final String EXTRA_SOURCE_ID = "source_id";
    public static final String EXTRA_KEYWORD = "keyword";

    private static final String TAG_FRAGMENT = "main_search_result_";

    private List<ConfigCommonSearch.SourceElement> mSources;
    private String mSourceId;
    private String mKeyword;
    private MainSearchResultBean mPreloadResult;
    private int mPreloadIndex;
    private int mCurrentIndex = -1;
    private final SparseArray<MainSearchResultPresenter> mPresenters = new SparseArray<>();
    private TextView mTvKeyword;

    public static Intent makeIntent(Context context, MainSearchResultBean bean, String sourceId, String keyword) {
        Intent intent = new Intent(context, MainSearchResultActivity.class);
        if (bean != null) {
            intent.putExtra(EXTRA_RESULT_KEY, MainSearchResultHelper.put(bean));
        }
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search_result);

        Intent intent = getIntent();
        String key = intent.getStringExtra(EXTRA_RESULT_KEY);
        if (key != null) {
            mPreloadResult = MainSearchResultHelper.remove(key);
        }
        mSourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
        mKeyword = intent.getStringExtra(EXTRA_KEYWORD);

        mSources = MainSearchCategoryModel.getData();
        if (mSources == null) {
            mSources = new ArrayList<>();
        }
        mPreloadIndex = 0;
        for (int i = 0; i < mSources.size(); i++) {
            if (mSources.get(i) != null && TextUtils.equals(mSourceId, mSources.get(i).getId())) {
                mPreloadIndex = i;
                break;
            }
        }

        initTitle();
        initCategoryBar();
        switchTo(mPreloadIndex);
    }

    private void initTitle() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mTvKeyword = (TextView) findViewById(R.id.tv_keyword);
        mTvKeyword.setText(mKeyword);
        // Tapping the keyword goes back to edit it on the input screen.
        mTvKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent data = new Intent();
                data.putExtra(MainSearchInputActivity.EXTRA_KEYWORD, mKeyword);
                setResult(RESULT_OK, data);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initCategoryBar() {
        MainSearchCategoryBar categoryBar = (MainSearchCategoryBar) findViewById(R.id.main_search_category_bar);
        if (mSources.size() < 2) {
            categoryBar.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        for (ConfigCommonSearch.SourceElement element : mSources) {
            titles.add(element == null ? "" : element.getTitle());
        }
        categoryBar.updateView(titles);
        categoryBar.setSelectedItem(mPreloadIndex);
        categoryBar.setTabSelectedListener(new MainSearchCategoryBar.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int index) {
                switchTo(index);
                return true;
            }
        });
    }

    /**
     * Shows the fragment of the tab, creating it the first time. A tab shown again catches up
     * with a keyword changed on another tab.
     */
    private void switchTo(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentIndex >= 0 && mCurrentIndex != index) {
            Fragment current = fm.findFragmentByTag(TAG_FRAGMENT + mCurrentIndex);
            if (current != null) {
                ft.hide(current);
            }
        }
        Fragment fragment = fm.findFragmentByTag(TAG_FRAGMENT + index);
        if (fragment == null) {
            String sourceId = getSourceId(index);
            if (isTaobao(sourceId)) {
                fragment = TaobaoSearchResultFragment.newInstance(sourceId, index);
            } else {
                fragment = MainSearchResultFragment.newInstance(sourceId, index);
            }
            ft.add(R.id.main_search_result_container, fragment, TAG_FRAGMENT + index);
        } else {
            ft.show(fragment);
            MainSearchResultPresenter presenter = mPresenters.get(index);
            if (presenter != null) {
                presenter.searchWithKeyword(mKeyword);
            }
        }
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T providePresenter(int position) {
        MainSearchResultPresenter presenter = mPresenters.get(position);
        if (presenter == null) {
            String sourceId = getSourceId(position);
            MainSearchPreloadResultBean preload = null;
            if (position == mPreloadIndex && mPreloadResult != null) {
                preload = new MainSearchPreloadResultBean(mKeyword, mPreloadResult);
                mPreloadResult = null;
            }
            ConfigCommonSearch.SourceElement source = getSource(position);
            String title = source == null ? null : source.getTitle();
            String url = source == null ? null : source.getUrl();
            if (isTaobao(sourceId)) {
                presenter = new TaobaoSearchResultPresenter(this, preload, sourceId, title, url);
            } else {
                presenter = new MainSearchResultPresenter(this, preload, sourceId, title, url);
            }
            presenter.setOnKeywordChangeListener(new MainSearchResultPresenter.OnKeywordChangeListener() {
                @Override
                public void onKeywordChanged(String keyword) {
                    mKeyword = keyword;
                    mTvKeyword.setText(keyword);
                }
            });
            if (preload == null) {
                presenter.searchWithKeyword(mKeyword);
            }
            mPresenters.put(position, presenter);
        }
        return (T) presenter;
    }

    private ConfigCommonSearch.SourceElement getSource(int position) {
        return position >= 0 && position < mSources.size() ? mSources.get(position) : null;
    }

    /** The source of the tab; without configured sources the one the screen was opened with. */
    private String getSourceId(int position) {
        ConfigCommonSearch.SourceElement source = getSource(position);
        return source == null ? mSourceId : source.getId();
    }

    private static boolean isTaobao(String sourceId) {
        return SearchController.SOURCE_ID_TB.equals(sourceId);
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < mPresenters.size(); i++) {
            mPresenters.valueAt(i).destroy();
        }
        mPresenters.clear();
        super.onDestroy();
    }
}
