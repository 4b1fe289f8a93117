package com.velrono.android.basicarc.util.imageloader.implement;

/**
 * Lets a list say where its images may come from right now: 0 from anywhere, any other value
 * from the caches only (no network, e.g. during a fast fling).
 */
public interface IDataSourceInterceptor {
    int getDataSourceStrategy();
}
