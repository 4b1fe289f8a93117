package com.velrono.android.module.superfan.search.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.android.base.general.system.DataCenter;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.basicarc.ui.view.SimpleMarqueeView;
import com.velrono.android.lib.R;
import com.velrono.android.module.superfan.search.input.interfaces.SFSearchEditContract;
import com.velrono.android.module.superfan.search.input.presenter.SFSearchEditPresenter;
import com.velrono.android.module.superfan.search.input.presenter.SFSearchPreviewPresenter;
import com.velrono.android.module.superfan.search.input.ui.bean.SFSearchAssociationUIBean;
import com.velrono.android.module.superfan.search.input.ui.fragment.SFSearchPreviewFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * Superfan search input (scheme name "sfsearch" without a keyword): the search box with
 * suggestions while typing (SFSearchEditPresenter), and below it the history and hot words
 * (SFSearchPreviewFragment with SFSearchPreviewPresenter). The hot word the navigation bar showed
 * ("key_hotword") is the hint, and is searched when the box is left empty.
 */
public class SFSearchInputActivity extends BaseSherlockSubActivity implements SFSearchEditContract.View {

    private SFSearchEditContract.Presenter mEditPresenter;
    private EditText mInput;
    private ListView mAssociationList;
    private ArrayAdapter<String> mAssociationAdapter;
    private SFSearchAssociationUIBean mAssociation;
    private String mHintWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfsearch_input_activity);

        mInput = (EditText) findViewById(R.id.sf_search_input);
        Object hotWord = DataCenter.getInstance().retrieve("key_hotword");
        if (hotWord instanceof SimpleMarqueeView.IMarqueeData) {
            mHintWord = ((SimpleMarqueeView.IMarqueeData) hotWord).getText();
        }
        String showText = getIntent().getStringExtra("showtxt");
        if (!TextUtils.isEmpty(showText)) {
            mHintWord = showText;
        }
        if (!TextUtils.isEmpty(mHintWord)) {
            mInput.setHint(mHintWord);
        }

        mAssociationList = (ListView) findViewById(R.id.sf_search_association_list);
        mAssociationAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mAssociationList.setAdapter(mAssociationAdapter);
        mAssociationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                SuperfanActionBean action = mAssociation != null ? mAssociation.getAction(position) : null;
                if (action != null) {
                    mEditPresenter.doADAction(action);
                } else {
                    mEditPresenter.doSearch(mAssociationAdapter.getItem(position), null, true);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        new SFSearchEditPresenter(this, this);
        mEditPresenter.init();

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyWords = s.toString().trim();
                if (TextUtils.isEmpty(keyWords)) {
                    showAssociation(keyWords, null);
                } else {
                    mEditPresenter.doSearchAssociation(keyWords);
                }
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.sf_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                search();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        findViewById(R.id.sf_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onBackBtnClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (savedInstanceState == null) {
            SFSearchPreviewFragment preview = SFSearchPreviewFragment.newInstance(intentToFragmentArguments(getIntent()));
            new SFSearchPreviewPresenter(preview, this);
            getSupportFragmentManager().beginTransaction().replace(R.id.sf_search_preview_container, preview).commit();
        }
    }

    /**
     * Searches the typed words, else the hint word; nothing when both are empty.
     */
    private void search() {
        String keyWords = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyWords)) {
            keyWords = mHintWord;
        }
        if (!TextUtils.isEmpty(keyWords)) {
            mEditPresenter.doSearch(keyWords, null, false);
        }
    }

    @Override
    public void setPresenter(SFSearchEditContract.Presenter presenter) {
        mEditPresenter = presenter;
    }

    @Override
    public void showAssociation(String keyWords, SFSearchAssociationUIBean association) {
        // An answer for words no longer typed is dropped.
        if (association != null && !TextUtils.equals(keyWords, mInput.getText().toString().trim())) {
            return;
        }
        mAssociation = association;
        mAssociationAdapter.clear();
        if (association != null) {
            mAssociationAdapter.addAll(association.getWords());
        }
        mAssociationAdapter.notifyDataSetChanged();
        mAssociationList.setVisibility(mAssociationAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mEditPresenter != null) {
            mEditPresenter.destory();
        }
        super.onDestroy();
    }
}
