package com.velrono.android.basicarc.interfaces;

/**
 * Answer of the dispatch switch: upload to the given url, don't upload, or the check failed.
 */
public interface DispatchListener {
    void onUpload(String url);

    void onNotUpload();

    void onException();
}
