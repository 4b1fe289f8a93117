package com.velrono.android.module.nine.model.provider;

import android.content.Context;
import android.os.AsyncTask;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.network.requestParam.SimpleJavaRequestParam;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.android.module.model.BaseDataProviderPolicy;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.model.DataProviderPolicyCallback;
import com.velrono.android.module.nine.model.bean.NineEntryList;

/**
 * Loads the 9.9 entry strip: the cached copy first, then the server's (GET
 * http://m.api.deals.example/app/v1/nine/entry.htm), which is cached in turn.
 */
public class NineEntryProvider extends BaseDataProvider {

    public static final String CACHE = "nine_entry_data";

    private static final String API = "http://m.api.deals.example/app/v1/nine/entry.htm";

    private final DataProviderCallback<NineEntryList> mCallback;

    private GetNineEntryTask mTask;

    public NineEntryProvider(DataProviderCallback<NineEntryList> callback) {
        super(VelronoApplication.instance);
        mCallback = callback;
    }

    public void loadData() {
        BaseDataProviderPolicy policy = new CommonDataProviderPolicy();
        policy.setCallback(new DataProviderPolicyCallback() {
            @Override
            public void onLoadRemoteData() {
                if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
                    SimpleJavaRequestParam param = new SimpleJavaRequestParam(mContext);
                    param.setApi(API);
                    mTask = new GetNineEntryTask(mContext, param, mCallback);
                    mTask.execute2();
                }
            }

            @Override
            public void onLoadCacheData() {
                NineEntryList cache = readFromCache();
                if (cache != null && mCallback != null) {
                    mCallback.onCacheDataSuccess(cache);
                }
            }
        });
        policy.start();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    private NineEntryList readFromCache() {
        if (!FileUtil.isInternalStorageFileExist(mContext, CACHE)) {
            return null;
        }
        String json = FileUtil.readStringFromInternalStorage(mContext, CACHE);
        if (json == null) {
            return null;
        }
        try {
            return new NineEntryList(json);
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class GetNineEntryTask extends CommonDataProviderTask<NineEntryList> {

        GetNineEntryTask(Context context, AbstractRequestParams params, DataProviderCallback<NineEntryList> callback) {
            super(context, params, callback);
        }

        @Override
        protected NineEntryList getContent() throws HttpException {
            String body = VelronoHttpEngine.getApacheInstance().httpGet(mParams.getApi(), mParams.getNetRequestGetBundle());
            CommonResponseStruct2 response = new CommonResponseStruct2(body);
            if (!response.isSuccessful()) {
                NetworkUtils.dealApiException(response);
                return null;
            }
            NineEntryList list = new NineEntryList(response.getData());
            FileUtil.saveFile2InternalStorage(ctx, CACHE, response.getData());
            return list;
        }
    }
}
