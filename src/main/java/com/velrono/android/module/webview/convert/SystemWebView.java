package com.velrono.android.module.webview.convert;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.velrono.android.module.webview.interfaces.IWebViewEx;
import com.velrono.android.module.webview.interfaces.OnScrollChangedCallback;

/**
 * The platform WebView that a {@link SystemCompactWebView} shows. When observable, it reports its
 * scroll changes to the page's OnScrollChangedCallback.
 */
public class SystemWebView extends WebView implements IWebViewEx {
    private boolean mObservable;
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setObservable(boolean observable) {
        mObservable = observable;
    }

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mObservable && mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
        }
    }
}
