package com.velrono.android.module.webview.ui.activity;

import android.content.Intent;
import android.webkit.ValueCallback;

import com.velrono.android.basicarc.model.bean.FillupOrderResult;
import com.velrono.android.module.webview.ui.fragment.BaseFragmentWebview;
import com.velrono.android.module.webview.ui.fragment.SfBrowserInnerFragment;
import com.velrono.browsercore.CompactWebView;

import org.json.JSONArray;

/**
 * A plain browser for order pages ("bd_type" /app/action/getTbOrderInfo or getShopOrderInfo):
 * the user sees the shop's order page; on leaving, the text the page shows is handed back as the
 * order info ("order_info", a FillupOrderResult) together with the caller's "ifanli_data".
 */
public class BrowserSimpleActivity extends BaseBrowserActivity {
    private boolean mFinishing;

    @Override
    protected BaseFragmentWebview createFragment() {
        return new SfBrowserInnerFragment();
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment.goBack()) {
            return;
        }
        finishWithOrderInfo();
    }

    @Override
    public void finishActivity() {
        finishWithOrderInfo();
    }

    private void finishWithOrderInfo() {
        if (mFinishing) {
            return;
        }
        mFinishing = true;
        CompactWebView webView = mFragment == null ? null : mFragment.getWebView();
        if (webView == null) {
            deliver(null);
            return;
        }
        webView.evaluateJavascript("(function(){return document.body ? document.body.innerText : '';})()",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        deliver(value);
                    }
                });
    }

    private void deliver(String jsValue) {
        FillupOrderResult result = new FillupOrderResult();
        if (jsValue != null && !"null".equals(jsValue)) {
            try {
                // the value comes JSON-encoded as a string
                result.data = new JSONArray("[" + jsValue + "]").getString(0);
            } catch (Exception e) {
                result.data = jsValue;
            }
        }
        Intent data = new Intent();
        data.putExtra("order_info", result);
        data.putExtra("ifanli_data", getIntent().getStringExtra("ifanli_data"));
        data.putExtra("bd_type", getIntent().getStringExtra("bd_type"));
        setResult(RESULT_OK, data);
        finish();
    }
}
