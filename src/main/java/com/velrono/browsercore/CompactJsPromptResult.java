package com.velrono.browsercore;

import android.webkit.JsPromptResult;

/**
 * Engine-neutral answer to a page's prompt() dialog: wraps the platform's JsPromptResult.
 */
public class CompactJsPromptResult extends CompactJsResult {

    public CompactJsPromptResult(JsPromptResult result) {
        super(result);
    }

    public void confirm(String value) {
        if (mResult instanceof JsPromptResult) {
            ((JsPromptResult) mResult).confirm(value);
        }
    }
}
