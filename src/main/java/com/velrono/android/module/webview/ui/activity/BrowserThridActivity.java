package com.velrono.android.module.webview.ui.activity;

import com.velrono.android.module.webview.ui.fragment.BaseFragmentWebview;
import com.velrono.android.module.webview.ui.fragment.BrowserThridFragment;

/**
 * The shop browser: opens shop and outside links (through goshop) in a BrowserThridFragment.
 */
public class BrowserThridActivity extends BaseBrowserActivity {

    @Override
    protected BaseFragmentWebview createFragment() {
        return new BrowserThridFragment();
    }
}
