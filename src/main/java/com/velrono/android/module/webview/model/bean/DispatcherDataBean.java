/*
 * Keeps one int of server options and tests only its lowest bit; the other bits are stored but not
 * read here.
 */
package com.velrono.android.module.webview.model.bean;

/**
 * 后台分发数据，需要存储起来对比比如是否禁止外链
 */

public class DispatcherDataBean {
    private int mWebviewFunctionOptions = 0;
    private static final int OPEN_OUTER_BROWSER_FLAG = 1;
    public DispatcherDataBean() {
    }

    /**
     * Replaces the whole mask, not just the browser bit.
     */
    public void setSwitchOpenOuterBrowser(int webviewFunctionOptions) {
        mWebviewFunctionOptions = webviewFunctionOptions;
    }

    /**
     * 是否禁止跳转到外部的浏览器打开链接
     * @return 为trueh时禁止跳转打开
     */
    public boolean forbidOpenOuterBrowser() {
        // Masking isolates bit 0: 3 & 1 = 1 gives true, 2 & 1 = 0 gives false, and the default 0
        // gives false.
        int tmp = mWebviewFunctionOptions & OPEN_OUTER_BROWSER_FLAG;
        return (tmp == OPEN_OUTER_BROWSER_FLAG);
    };
}
