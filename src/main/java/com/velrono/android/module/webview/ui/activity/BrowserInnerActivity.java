package com.velrono.android.module.webview.ui.activity;

import com.velrono.android.lib.R;
import com.velrono.android.module.webview.ui.fragment.BaseFragmentWebview;
import com.velrono.android.module.webview.ui.fragment.BrowserThridFragment;

/**
 * The inner browser, for the app's own pages (opened as gourl links). Its page is the shop
 * browser's fragment, so a goshop jump from it keeps working; closeOutBrowser leaves it.
 */
public class BrowserInnerActivity extends BaseBrowserActivity {

    @Override
    protected BaseFragmentWebview createFragment() {
        return new BrowserThridFragment();
    }

    public void closeOutBrowser() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(-1, R.anim.browser_out_from_top);
    }
}
