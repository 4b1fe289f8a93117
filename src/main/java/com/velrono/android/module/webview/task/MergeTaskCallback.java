package com.velrono.android.module.webview.task;

import android.graphics.Bitmap;

/**
 * Result of a share-picture merge thread, told on the caller's handler thread.
 */
public interface MergeTaskCallback {
    void mergeSuccess(Bitmap bitmap);

    void mergeFail(boolean userCanceled);
}
