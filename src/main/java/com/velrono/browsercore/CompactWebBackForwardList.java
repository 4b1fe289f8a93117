package com.velrono.browsercore;

import android.webkit.WebBackForwardList;

/**
 * Engine-neutral back/forward history of a page: wraps the platform's WebBackForwardList. A null
 * list reads as empty.
 */
public class CompactWebBackForwardList {
    private final WebBackForwardList mList;

    public CompactWebBackForwardList(WebBackForwardList list) {
        mList = list;
    }

    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }

    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    public CompactWebHistoryItem getCurrentItem() {
        if (mList == null || mList.getCurrentItem() == null) {
            return null;
        }
        return new CompactWebHistoryItem(mList.getCurrentItem());
    }

    public CompactWebHistoryItem getItemAtIndex(int index) {
        if (mList == null || mList.getItemAtIndex(index) == null) {
            return null;
        }
        return new CompactWebHistoryItem(mList.getItemAtIndex(index));
    }
}
