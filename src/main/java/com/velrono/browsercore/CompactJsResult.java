package com.velrono.browsercore;

import android.webkit.JsResult;

/**
 * Engine-neutral answer to a page's JavaScript dialog: wraps the platform's JsResult.
 */
public class CompactJsResult {
    protected final JsResult mResult;

    public CompactJsResult(JsResult result) {
        mResult = result;
    }

    public void confirm() {
        if (mResult != null) {
            mResult.confirm();
        }
    }

    public void cancel() {
        if (mResult != null) {
            mResult.cancel();
        }
    }
}
