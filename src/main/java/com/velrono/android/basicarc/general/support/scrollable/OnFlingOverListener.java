package com.velrono.android.basicarc.general.support.scrollable;

/**
 * Told when a fling of the scrolling container ends, to hand the rest on to the page.
 */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
