package com.velrono.android.basicarc.general.support.scrollable;

/**
 * Tells whether a scrollable page can still scroll in a direction (negative is up).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
