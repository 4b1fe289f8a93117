/*
 * Loads the limited-time offer data (SfLimitRec) through a cache-or-remote policy and reports
 * results to one callback. loadData() and refresh() both build the request parameters and then go
 * through three overloads: the parameters are wrapped in a CommonDataProviderPolicy with a policy
 * code, and the policy is given a callback and started. When the policy asks for remote data, a
 * GetSfLimitRecTask fetches through VelronoApi. When it asks for cached data, a JSON file in
 * internal storage is parsed and handed to the callback unless its session time has passed. The
 * callback field and the running task are shared by both paths.
 */
package com.velrono.android.module.superfan.model.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.android.module.model.BaseDataProviderPolicy;
import com.velrono.android.module.model.BaseDataProviderTask;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.model.DataProviderPolicyCallback;
import com.velrono.android.module.superfan.model.bean.SfLimitRec;
import com.velrono.android.module.superfan.model.provider.requestparam.SfLimitRecParam;

/**
 * 限时优惠
 */
public class SfLimitRecProvider extends BaseDataProvider {

    /**
     * Receives both cache and remote results; when it is null, no load is started at all.
     */
    private DataProviderCallback<SfLimitRec> mCallback;

    /**
     * Kept so a new remote request is skipped while the previous one is still running.
     */
    private BaseDataProviderTask<SfLimitRec> mTask;

    public SfLimitRecProvider(DataProviderCallback<SfLimitRec> cb) {
        super(VelronoApplication.instance);
        mCallback = cb;
    }

    /**
     * Uses policy code 8, while refresh uses 1; the policy object decides from the code which of
     * the cache and remote loads it asks for.
     */
    public boolean loadData() {
        return loadData(8);
    }

    public void refresh() {
        loadData(1);
    }

    /**
     * Returns false without loading when there is no callback, since results would have nowhere to
     * go.
     */
    private boolean loadData(int policy) {
        boolean result = true;
        if (mCallback == null) {
            result = false;
        } else {
            SfLimitRecParam params = new SfLimitRecParam(VelronoApplication.instance);
            params.setApi("http://m.api.shop.example/app/v2/sf/limitRec.htm");
            result = loadData(params, policy);
        }
        return result;
    }

    private boolean loadData(final SfLimitRecParam param, int policy) {
        boolean result = true;
        if (param == null) {
            result = false;
        } else {
            BaseDataProviderPolicy providerPolicy = new BaseDataProvider.CommonDataProviderPolicy(policy);
            result = loadData(param, providerPolicy);
        }
        return result;
    }

    /**
     * The inner callback captures param, so every remote request from this policy reuses the same
     * parameter object.
     */
    private boolean loadData(final SfLimitRecParam param,
            BaseDataProviderPolicy providerPolicy) {
        boolean result = true;
        if (param == null || providerPolicy == null) {
            result = false;
        } else {
            providerPolicy.setCallback(new DataProviderPolicyCallback() {
                @Override
                public void onLoadRemoteData() {
                    // Only one fetch runs at a time: a second call while the task is RUNNING is
                    // dropped rather than queued, and a finished or never-started task is
                    // replaced.
                    if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
                        mTask = new GetSfLimitRecTask(mContext, param, mCallback);
                        mTask.execute2();
                    }
                }

                @Override
                public void onLoadCacheData() {
                    // The same file name is used here for reading and below for deleting, so both
                    // steps act on the same cached entry.
                    String dataStr = FileUtil.readStringFromInternalStorage(VelronoApplication.instance, "SfLimitRect5.11");
                    if (!TextUtils.isEmpty(dataStr)) {
                        final SfLimitRec bean = GsonUtils.fromJson(dataStr, SfLimitRec.class);
                        if (bean != null) {
                            long validTime = bean.getSessionTime();
                            // A session time of zero or less counts as never expiring. For
                            // example, a session time of 1000 read at current time 2000 is stale,
                            // so the file is deleted and nothing is delivered; a session time of
                            // 3000 would be delivered.
                            if (validTime > 0
                                    && validTime < VelronoUtils.getCurrentTimeSeconds()) {
                                FileUtil.deleteInternalStorageFile(VelronoApplication.instance, "SfLimitRect5.11");
                            } else {
                                // The bean is posted to mHandler rather than delivered directly,
                                // so the callback runs on the handler's thread; if there is no
                                // handler, the cached result is dropped quietly.
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mCallback != null) {
                                                mCallback.onCacheDataSuccess(bean);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
            providerPolicy.start();
        }
        return result;
    }

    /**
     * Runs the network request for the offer data; the base task handles passing the result to the
     * callback it was given.
     */
    private class GetSfLimitRecTask extends CommonDataProviderTask<SfLimitRec> {

        public GetSfLimitRecTask(Context context, AbstractRequestParams params,
                DataProviderCallback<SfLimitRec> callback) {
            super(context, params, callback);
        }

        @Override
        protected SfLimitRec getContent() throws HttpException {
            // The cast holds because this task is only built from loadData, which always passes an
            // SfLimitRecParam.
            SfLimitRecParam param = (SfLimitRecParam) mParams;
            return VelronoApi.getInstance(SfLimitRecProvider.this.mContext).getSfLimitRec(param);
        }
    }
}
