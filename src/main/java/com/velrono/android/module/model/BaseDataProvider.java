package com.velrono.android.module.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;

/**
 * Base of the data providers: context and main-thread handler, the common load policy and the
 * common request task.
 */
public abstract class BaseDataProvider {

    protected Context mContext;

    protected Handler mHandler;

    public BaseDataProvider(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Drops pending posts; a destroyed provider delivers nothing more through its handler.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * The usual policy, as bit flags: POLICY_REMOTE (1) loads from the server, POLICY_CACHE (16)
     * from the cache; POLICY_CACHE_THEN_REMOTE (8, the default) shows the cache, then the server's
     * data.
     */
    public static class CommonDataProviderPolicy extends BaseDataProviderPolicy {

        public static final int POLICY_REMOTE = 1;
        public static final int POLICY_CACHE = 16;
        public static final int POLICY_CACHE_THEN_REMOTE = 8;

        private final int mPolicy;

        public CommonDataProviderPolicy() {
            this(POLICY_CACHE_THEN_REMOTE);
        }

        public CommonDataProviderPolicy(int policy) {
            mPolicy = policy;
        }

        @Override
        public void start() {
            if (mCallback == null) {
                return;
            }
            if ((mPolicy & (POLICY_CACHE | POLICY_CACHE_THEN_REMOTE)) != 0) {
                mCallback.onLoadCacheData();
            }
            if ((mPolicy & (POLICY_REMOTE | POLICY_CACHE_THEN_REMOTE)) != 0) {
                mCallback.onLoadRemoteData();
            }
        }
    }

    /**
     * The request task providers run: the subclass only fetches (getContent).
     */
    public abstract static class CommonDataProviderTask<T> extends BaseDataProviderTask<T> {

        public CommonDataProviderTask(Context context, AbstractRequestParams params, DataProviderCallback<T> callback) {
            super(context, params, callback);
        }
    }
}
