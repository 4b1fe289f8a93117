package com.velrono.android.module.webview.plugin;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.browsercore.CompactWebView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The translate button of cross-border shop pages: a floating button at the right that loads the
 * current page through the translation service; it is disabled while the page loads.
 */
public class TranslatePlugin {
    public static final String TRANSLATE_URL = "http://translate.shop.example/translate?u=";

    private final Context mContext;
    private TextView mIcon;
    private IWebViewUI mIWebViewUI;

    public TranslatePlugin(Context context) {
        mContext = context;
    }

    public void updateIconVisible(IWebViewUI iWebViewUI, ViewGroup rootView, boolean isShow, boolean isEnable) {
        mIWebViewUI = iWebViewUI;
        if (!isShow) {
            if (mIcon != null) {
                mIcon.setVisibility(View.GONE);
            }
            return;
        }
        if (mIcon == null) {
            mIcon = new TextView(mContext);
            mIcon.setText(R.string.web_translate);
            mIcon.setBackgroundResource(R.drawable.web_plugin_icon_bg);
            int padding = Utils.dip2px(mContext, 8);
            mIcon.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            rootView.addView(mIcon, lp);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    translate();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setEnabled(isEnable);
    }

    private void translate() {
        CompactWebView webView = mIWebViewUI == null ? null : mIWebViewUI.getWebView();
        if (webView != null && webView.getUrl() != null && !webView.getUrl().startsWith(TRANSLATE_URL)) {
            mIWebViewUI.loadUrl(TRANSLATE_URL + Uri.encode(webView.getUrl()));
        }
    }
}
