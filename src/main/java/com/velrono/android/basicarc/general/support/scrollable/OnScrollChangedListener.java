package com.velrono.android.basicarc.general.support.scrollable;

/**
 * Told how far the scrolling container moved, of at most maxY.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
