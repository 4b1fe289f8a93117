package com.velrono.android.basicarc.interfaces;

/**
 * Told when a view is attached to its window.
 */
public interface OnWindowAttachedListener {
    /** state: how the view was laid out when it was attached. */
    void attchedOnWindow(int state);
}
