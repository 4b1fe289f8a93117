package com.velrono.android.module.webview.ui.fragment;

/**
 * The shop browser page inside the superfan channel ("wb" 1); the channel passes nonav=1, so the
 * page shows without its own title bar.
 */
public class SfBrowserOuterFragment extends BrowserThridFragment {
}
