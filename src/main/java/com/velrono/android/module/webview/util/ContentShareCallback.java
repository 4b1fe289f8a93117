package com.velrono.android.module.webview.util;

/**
 * Outcome of a share started from a page: stats for the share feedback (0 ok, 3 error, 4 cancel)
 * and result for the page's callback (1 shared, 0 not).
 */
public interface ContentShareCallback {
    void onFinish(int stats, int result);
}
