/*
 * Loads frog data, either a list or a single detail, and hands it to a DataProviderCallback.
 * loadData picks the request kind from the parameter's class, then builds and starts a
 * CommonDataProviderPolicy, which calls back to load cached data, remote data, or both. Remote
 * loads run in a GetFrogDataTask that calls HomeApi.getFrogData. HomeApi writes successful list
 * responses to the internal-storage file named by CACHE, and readFromCache parses that same file
 * back into a FrogBean.
 */
package com.velrono.android.module.main.model;

import android.content.Context;
import android.os.AsyncTask;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.main.bean.FrogBean;
import com.velrono.android.module.main.model.requestParam.GetFrogDetailParam;
import com.velrono.android.module.main.model.requestParam.GetFrogListParam;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.android.module.model.BaseDataProviderPolicy;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.model.DataProviderPolicyCallback;

public class FrogDataProvider extends BaseDataProvider{

    /**
     * Internal-storage file name shared with HomeApi, which writes list responses here;
     * readFromCache reads the same file.
     */
    public static final String CACHE = "frog_data";

    /**
     * Task most recently started; while it is RUNNING, a new remote load is skipped.
     */
    private GetFrogDataTask mGetFrogDataTask;

    /**
     * Request kind from the latest loadData call. It starts at 0, and it keeps its old value when
     * a parameter is neither a list nor a detail class; getContent treats any value other than the
     * two kinds as unknown.
     */
    private int mType;

    private static final int TYPE_LIST = 1;
    private static final int TYPE_DETAIL = 2;

    public FrogDataProvider(Context context) {
        super(context);
    }

    /**
     * 获取青蛙数据
     */
    public void loadData(final AbstractRequestParams param, boolean needLoadCache, final DataProviderCallback<FrogBean> callback) {
        // A null parameter ends the call without any callback.
        if(param == null){
            return;
        }
        if(param instanceof GetFrogListParam){
            mType = TYPE_LIST;
        }else if(param instanceof GetFrogDetailParam){
            mType = TYPE_DETAIL;
        }
        // This copy fixes the kind for this call's task, even if a later loadData changes mType
        // before the task is built.
        final int type = mType;
        final BaseDataProviderPolicy providerPolicy;
        if(needLoadCache){
            providerPolicy = new CommonDataProviderPolicy();
        } else {
            // 只加载远程数据
            providerPolicy = new CommonDataProviderPolicy(1);
        }
        providerPolicy.setCallback(new DataProviderPolicyCallback() {
            @Override
            public void onLoadRemoteData() {
                VelronoLog.d("frog", "onLoadRemoteData");
                // With no handler, the remote load is dropped and the callback never hears back.
                if(mHandler == null){
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // While a task is RUNNING, this call's parameter and callback are dropped
                        // rather than queued.
                        if(mGetFrogDataTask == null || mGetFrogDataTask.getStatus() != AsyncTask.Status.RUNNING){
                            mGetFrogDataTask = new GetFrogDataTask(mContext, type, param, callback);
                            mGetFrogDataTask.execute2();
                        }
                    }
                });
            }

            @Override
            public void onLoadCacheData() {
                // Only list data is read from the cache, so detail requests get nothing at this
                // step; the check reads the field, not the captured type.
                if(mType == TYPE_LIST){
                    final FrogBean result = readFromCache();
                    if (result != null && mHandler != null) {
                        // Posting at the front of the queue lets the cached result reach the
                        // callback ahead of messages already waiting on the handler.
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onCacheDataSuccess(result);
                            }
                        });
                    }
                }
            }
        });
        providerPolicy.start();
    }

    /**
     * 从本地缓存获取列表数据
     */
    private FrogBean readFromCache() {
        String json = null;
        if (FileUtil.isInternalStorageFileExist(VelronoApplication.instance,
                CACHE)) {
            json = FileUtil.readStringFromInternalStorage(
                    VelronoApplication.instance, CACHE);
        }
        // Returns null when the file is missing, when reading yields null, or when FrogBean throws
        // HttpException, so callers cannot tell these cases apart.
        if (json == null) {
            return null;
        }
        FrogBean data = null;
        try {
            data = new FrogBean(json);
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return data;
    }

    private class GetFrogDataTask extends CommonDataProviderTask<FrogBean> {
        /**
         * Kind captured when the task is built, so a later change to mType does not affect it.
         */
        private int localType;
        public GetFrogDataTask(Context context, int type, AbstractRequestParams params,
                               DataProviderCallback<FrogBean> dataProviderCallback) {
            super(context, params, dataProviderCallback);
            localType = type;
        }

        @Override
        protected FrogBean getContent() throws HttpException {
            String url;
            // Any kind other than TYPE_LIST or TYPE_DETAIL returns null without sending a request.
            if(localType == TYPE_LIST){
                url = "http://gw.api.example/app/v1/toutiao/list.htm";
            } else if (localType == TYPE_DETAIL){
                url = "http://gw.api.example/app/v1/toutiao/detail.htm";
            } else {
                return null;
            }
            RequestWapper.Builder builder = new RequestWapper.Builder(url);
            builder.setParamsMap(mParams.getNetRequestGetBundle());
            // Only list responses ask HomeApi to save the body to CACHE; detail responses are
            // never written to it.
            if (localType == TYPE_LIST) {
                builder.setNeedCache(true);
            } else {
                builder.setNeedCache(false);
            }
            // A new HomeApi is built for each request on the application instance, not on the
            // task's context.
            return new HomeApi(VelronoApplication.instance).getFrogData(builder.build());

        }
    }
}
