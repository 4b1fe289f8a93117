package com.velrono.android.module.webview.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * A plain inner page (the app's own H5 pages): a title bar with back, a progress line and the
 * web view. Used inside the superfan channel ("wb" 2, where nonav hides the bar) and by the simple
 * browser.
 */
public class SfBrowserInnerFragment extends BaseFragmentWebview {
    private View mTitleBar;
    private TextView mTitleView;
    private ProgressBar mProgressBar;
    private FrameLayout mWebContainer;
    private FrameLayout mVideoContainer;

    @Override
    protected int getBrowserType() {
        return 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_fragment_browser_inner, container, false);
        mTitleBar = root.findViewById(R.id.web_inner_title_bar);
        mTitleView = root.findViewById(R.id.web_inner_title);
        mProgressBar = root.findViewById(R.id.web_inner_progress);
        mWebContainer = root.findViewById(R.id.web_inner_container);
        mVideoContainer = root.findViewById(R.id.web_inner_video);
        root.findViewById(R.id.web_inner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return root;
    }

    @Override
    public boolean initData(android.content.Intent intent) {
        if (super.initData(intent)) {
            return true;
        }
        if (mTitleView != null && intent.getStringExtra("title") != null) {
            webViewBean.setTitle(intent.getStringExtra("title"));
            setActionBarTitle(webViewBean.getTitle(), null);
        }
        mWebContainer.addView(mCommonWebView.getLayoutEntity(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebViewManager.loadUrl();
        return false;
    }

    @Override
    protected void setActionBarTitle(String title, String subTitle) {
        super.setActionBarTitle(title, subTitle);
        if (mTitleView != null && title != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setTitlebarVisible(boolean visable) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visable ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public ViewGroup getVideoContainer() {
        return mVideoContainer;
    }
}
