package com.velrono.android.module.mainsearch.input;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.ConfigCommonSearch;
import com.velrono.android.lib.R;
import com.velrono.android.module.mainsearch.BaseMainSearchActivity;
import com.velrono.android.module.mainsearch.MainSearchCategoryModel;
import com.velrono.android.module.mainsearch.SearchController;
import com.velrono.android.module.mainsearch.SearchSuggestion;
import com.velrono.android.module.mainsearch.input.interfaces.GetSourceCallBack;
import com.velrono.android.module.mainsearch.input.interfaces.MainSearchEditContract;
import com.velrono.android.module.mainsearch.input.presenter.MainSearchEditPresenter;
import com.velrono.android.module.mainsearch.input.presenter.MainSearchPrePresenter;
import com.velrono.android.module.mainsearch.input.ui.fragment.BaseMainSearchPreFragment;
import com.velrono.android.module.mainsearch.input.ui.fragment.MainSearchEditFragment;
import com.velrono.android.module.mainsearch.input.ui.fragment.MainSearchPreFragment;
import com.velrono.android.module.mainsearch.input.ui.fragment.NewMainSearchPreFragment;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchCategoryBar;
import com.velrono.android.module.mainsearch.input.ui.view.MainSearchInputTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The search input screen: the input title bar, the source tabs and, below them, the pre-search
 * page (history, hot words, activities) while the box is empty or the associations while typing.
 * The selected tab is the source every search and association of the screen uses.
 */
public class MainSearchInputActivity extends BaseMainSearchActivity implements GetSourceCallBack {

    public static final String EXTRA_SOURCE_ID = "source_id";
    public static final String EXTRA_SUGGESTION = "suggestion";
    /** Extra of the result page's answer (request 17): the keyword to edit again. */
    public static final String EXTRA_KEYWORD = "keyword";

    private static final String TAG_PRE = "main_search_pre";
    private static final String TAG_EDIT = "main_search_edit";

    private MainSearchInputTitleBar mTitleBar;
    private MainSearchCategoryBar mCategoryBar;
    private List<ConfigCommonSearch.SourceElement> mSources;
    private ArrayMap<String, SearchSuggestion> mSuggestions;
    private SearchSuggestion mCurrentSuggestion;
    private int mCurrentIndex;

    private BaseMainSearchPreFragment mPreFragment;
    private MainSearchEditFragment mEditFragment;
    private MainSearchEditContract.Presenter mEditPresenter;

    public static Intent makeIntent(Context context, String sourceId, SearchSuggestion suggestion) {
        Intent intent = new Intent(context, MainSearchInputActivity.class);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        intent.putExtra(EXTRA_SUGGESTION, suggestion);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search_input);

        Intent intent = getIntent();
        String sourceId = intent.getStringExtra(EXTRA_SOURCE_ID);
        SearchSuggestion suggestion = (SearchSuggestion) intent.getSerializableExtra(EXTRA_SUGGESTION);

        mSources = MainSearchCategoryModel.getData();
        if (mSources == null) {
            mSources = new ArrayList<>();
        }
        mCurrentIndex = Math.max(0, indexOfSource(sourceId));
        mSuggestions = SearchController.getInstance().makeMainSearchSuggestionList(sourceId, suggestion);

        initTitleBar();
        initCategoryBar();
        initFragments();
        updateHint();
        mTitleBar.requestEditFocus();
    }

    private int indexOfSource(String sourceId) {
        for (int i = 0; i < mSources.size(); i++) {
            ConfigCommonSearch.SourceElement element = mSources.get(i);
            if (element != null && TextUtils.equals(sourceId, element.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void initTitleBar() {
        mTitleBar = (MainSearchInputTitleBar) findViewById(R.id.main_search_input_title_bar);
        mTitleBar.setClickListener(new MainSearchInputTitleBar.OnSFSearchTitleBarClickListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickSearch(String searchStr) {
                // An empty box searches the word of the suggestion shown as its hint.
                String keyword = searchStr;
                if (TextUtils.isEmpty(keyword) && mCurrentSuggestion != null) {
                    keyword = mCurrentSuggestion.getSearchWord();
                }
                mEditPresenter.doSearch(keyword, false);
            }

            @Override
            public void onTextClear() {
                showPreFragment(true);
            }

            @Override
            public void onSearchTextChange(CharSequence searchText) {
                if (TextUtils.isEmpty(searchText)) {
                    showPreFragment(true);
                    mEditPresenter.doSearchAssociation(null, true);
                } else {
                    showPreFragment(false);
                    mEditPresenter.doSearchAssociation(searchText.toString(), false);
                }
            }

            @Override
            public void onFocusChange(boolean isFoucsed) {
            }
        });
    }

    private void initCategoryBar() {
        mCategoryBar = (MainSearchCategoryBar) findViewById(R.id.main_search_category_bar);
        ArrayList<String> titles = new ArrayList<>();
        for (ConfigCommonSearch.SourceElement element : mSources) {
            titles.add(element == null ? "" : element.getTitle());
        }
        mCategoryBar.updateView(titles);
        if (!titles.isEmpty()) {
            mCategoryBar.setSelectedItem(mCurrentIndex);
        }
        mCategoryBar.setTabSelectedListener(new MainSearchCategoryBar.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int index) {
                mCurrentIndex = index;
                updateHint();
                String text = mTitleBar.getTitle().trim();
                if (!TextUtils.isEmpty(text)) {
                    mEditPresenter.doSearchAssociation(text, true);
                }
                return true;
            }
        });
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        mPreFragment = (BaseMainSearchPreFragment) fm.findFragmentByTag(TAG_PRE);
        mEditFragment = (MainSearchEditFragment) fm.findFragmentByTag(TAG_EDIT);
        FragmentTransaction ft = fm.beginTransaction();
        if (mPreFragment == null) {
            mPreFragment = SearchController.isNewMainSearchStyle()
                    ? NewMainSearchPreFragment.newInstance(null) : MainSearchPreFragment.newInstance(null);
            ft.add(R.id.main_search_input_container, mPreFragment, TAG_PRE);
        }
        if (mEditFragment == null) {
            mEditFragment = MainSearchEditFragment.newInstance(null);
            ft.add(R.id.main_search_input_container, mEditFragment, TAG_EDIT);
        }
        ft.show(mPreFragment).hide(mEditFragment).commit();
        new MainSearchPrePresenter(mPreFragment, this, this);
        mEditPresenter = new MainSearchEditPresenter(mEditFragment, this, this);
    }

    private void showPreFragment(boolean showPre) {
        if (mPreFragment.isHidden() != showPre) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (showPre) {
            ft.show(mPreFragment).hide(mEditFragment);
        } else {
            ft.show(mEditFragment).hide(mPreFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The hint is the suggestion of the selected source, else the default one.
     */
    private void updateHint() {
        SearchSuggestion suggestion = null;
        ConfigCommonSearch.SourceElement source = getCurrentSource();
        if (mSuggestions != null && source != null) {
            suggestion = mSuggestions.get(source.getId());
        }
        if (suggestion == null) {
            suggestion = SearchController.getInstance().getDefaultMainSuggestion();
        }
        mCurrentSuggestion = suggestion;
        mTitleBar.setHint(suggestion.getSearchHint());
    }

    @Override
    public ConfigCommonSearch.SourceElement getCurrentSource() {
        if (mCurrentIndex >= 0 && mCurrentIndex < mSources.size()) {
            return mSources.get(mCurrentIndex);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // The result page was left to edit its keyword.
        if (requestCode == 17 && resultCode == RESULT_OK && resultIntent != null) {
            String keyword = resultIntent.getStringExtra(EXTRA_KEYWORD);
            if (!TextUtils.isEmpty(keyword)) {
                mTitleBar.setTitle(keyword);
            }
        }
    }
}
