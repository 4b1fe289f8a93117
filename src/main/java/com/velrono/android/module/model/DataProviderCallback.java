package com.velrono.android.module.model;

/**
 * What a data provider reports to its user: begin, cached data, remote data or an error, and the
 * end of a fetch.
 */
public interface DataProviderCallback<T> {

    void onFeatchDataBegin();

    void onRemoteDataSuccess(T result);

    void onCacheDataSuccess(T result);

    void onFeatchDataError(int errorCode, String errorMsg);

    void onFeatchDataFinished();
}
