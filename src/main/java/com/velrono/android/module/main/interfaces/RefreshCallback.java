package com.velrono.android.module.main.interfaces;

/**
 * A host screen that refreshes the content itself on pull to refresh.
 */
public interface RefreshCallback {
    /** True when the host handled the refresh. */
    boolean refreshContent();
}
