package com.velrono.browsercore;

import android.webkit.WebHistoryItem;

/**
 * Engine-neutral history entry: wraps the platform's WebHistoryItem.
 */
public class CompactWebHistoryItem {
    private final WebHistoryItem mItem;

    public CompactWebHistoryItem(WebHistoryItem item) {
        mItem = item;
    }

    public String getUrl() {
        return mItem == null ? null : mItem.getUrl();
    }

    public String getOriginalUrl() {
        return mItem == null ? null : mItem.getOriginalUrl();
    }

    public String getTitle() {
        return mItem == null ? null : mItem.getTitle();
    }
}
