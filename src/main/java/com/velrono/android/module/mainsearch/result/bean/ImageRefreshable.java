package com.velrono.android.module.mainsearch.result.bean;

/**
 * A row view that can load its images again for the item it shows (after a fast fling, when
 * images were taken from the caches only).
 */
public interface ImageRefreshable<T> {
    void refreshImage(T data);
}
