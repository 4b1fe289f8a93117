package com.velrono.android.module.model;

/**
 * The two loads a provider policy can ask for.
 */
public interface DataProviderPolicyCallback {

    void onLoadRemoteData();

    void onLoadCacheData();
}
