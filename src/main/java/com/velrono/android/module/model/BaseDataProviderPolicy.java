package com.velrono.android.module.model;

/**
 * Decides which loads (cache, remote) a provider runs when started.
 */
public abstract class BaseDataProviderPolicy {

    protected DataProviderPolicyCallback mCallback;

    public void setCallback(DataProviderPolicyCallback callback) {
        mCallback = callback;
    }

    /**
     * Runs the loads the policy chooses through the callback.
     */
    public abstract void start();
}
