package com.velrono.android.module.nine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.SearchHotWordsBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.nine.NineUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The 9.9 search input (scheme name "sasearch"): a word typed or a hot word tapped opens
 * NineSearchResultActivity. Hot words show from their file at once, then from the server
 * (VelronoConfig.API_NINE_HOT), which also rewrites the file.
 */
public class NineSearchActivity extends BaseNineActivity {

    private EditText mInput;
    private LinearLayout mHotWordsView;
    private GetHotWordsTask mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_nine_search);
        updateTitleText(getString(R.string.nine));
        mInput = (EditText) findViewById(R.id.nine_search_input);
        mHotWordsView = (LinearLayout) findViewById(R.id.nine_hot_words);
        findViewById(R.id.nine_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                search(mInput.getText().toString().trim());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mInput.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        showHotWords(NineUtils.readHotWordFile(this));
        mTask = new GetHotWordsTask();
        mTask.execute2();
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        UserActLogCenter.onEvent(this, "search_99_go", keyword);
        Intent intent = new Intent(this, NineSearchResultActivity.class);
        intent.putExtra("extra_keyword", keyword);
        startActivity(intent);
    }

    private void showHotWords(SearchHotWordsBean bean) {
        if (bean == null || bean.getHotWord() == null) {
            return;
        }
        mHotWordsView.removeAllViews();
        int padding = Utils.dip2px(8f);
        for (final SearchHotWordsBean.HotWordsElement word : bean.getHotWord()) {
            TextView tv = new TextView(this);
            tv.setText(word.getContent());
            tv.setTextSize(14);
            tv.setPadding(0, padding, 0, padding);
            tv.setTextColor(getResources().getColor(R.color.nine_tab_normal_color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (word.getAction() == null || !Utils.doAction(NineSearchActivity.this, word.getAction(), "")) {
                        search(word.getContent());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            mHotWordsView.addView(tv);
        }
    }

    @Override
    protected void cancelTask() {
        Utils.cancelTask(mTask);
        super.cancelTask();
    }

    private class GetHotWordsTask extends FLGenericTask<SearchHotWordsBean> {

        GetHotWordsTask() {
            super(getApplicationContext());
        }

        @Override
        protected SearchHotWordsBean getContent() throws HttpException {
            SimpleJavaRequestParam param = new SimpleJavaRequestParam(ctx);
            param.setApi(VelronoConfig.API_NINE_HOT);
            SearchHotWordsBean bean = VelronoApi.getInstance(ctx).getSFSearchHotWords(param);
            if (bean != null) {
                NineUtils.saveHotWordFile(ctx, GsonUtils.toJson(bean));
            }
            return bean;
        }

        @Override
        protected void onSuccess(SearchHotWordsBean result) {
            showHotWords(result);
        }

        @Override
        protected void onAnyError(int errorCode, String errorMsg) {
        }

        @Override
        protected void onTaskBegin() {
        }

        @Override
        protected void onTaskFinished() {
        }
    }
}
