package com.velrono.browsercore;

import android.webkit.WebView;

/**
 * Engine-neutral hit test result (what was touched in the page): type codes as the platform's.
 */
public class CompactHitTestResult {
    public static final int UNKNOWN_TYPE = WebView.HitTestResult.UNKNOWN_TYPE;
    public static final int IMAGE_TYPE = WebView.HitTestResult.IMAGE_TYPE;
    public static final int SRC_IMAGE_ANCHOR_TYPE = WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

    private final int mType;
    private final String mExtra;

    public CompactHitTestResult(int type, String extra) {
        mType = type;
        mExtra = extra;
    }

    public int getType() {
        return mType;
    }

    public String getExtra() {
        return mExtra;
    }
}
