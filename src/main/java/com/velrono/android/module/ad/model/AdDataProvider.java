package com.velrono.android.module.ad.model;

import android.content.Context;
import android.os.AsyncTask;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.GetCommonActivityParam;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.ad.model.bean.AdStruct;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.android.module.model.BaseDataProviderPolicy;
import com.velrono.android.module.model.BaseDataProviderTask;
import com.velrono.android.module.model.DataProviderCallback;
import com.velrono.android.module.model.DataProviderPolicyCallback;

/**
 * Loads the ad floors (AdStruct) of a position: the cached copy of the last response, and the
 * remote home/activity.htm, as the policy asks.
 */
public class AdDataProvider extends BaseDataProvider {

    public static final String API_ACTIVITY = "http://m.api.shop.example/app/v1/home/activity.htm";

    private String mPos;
    private DataProviderCallback<AdStruct> mCallback;
    private BaseDataProviderTask<AdStruct> mTask;

    public AdDataProvider() {
        this(null);
    }

    public AdDataProvider(String pos) {
        super(VelronoApplication.instance);
        mPos = pos;
    }

    public void setCallback(DataProviderCallback<AdStruct> callback) {
        mCallback = callback;
    }

    /** Loads this provider's position with its callback. */
    public void loadData(int policy) {
        loadArea(mPos, mCallback, policy);
    }

    public void loadArea(final String pos, final DataProviderCallback<AdStruct> callback, int policy) {
        if (pos == null) {
            return;
        }
        BaseDataProviderPolicy providerPolicy = new CommonDataProviderPolicy(policy);
        providerPolicy.setCallback(new DataProviderPolicyCallback() {
            @Override
            public void onLoadRemoteData() {
                if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
                    mTask = new GetAdStructTask(mContext, pos, callback);
                    mTask.execute2();
                }
            }

            @Override
            public void onLoadCacheData() {
                final AdStruct cache = readCache(pos);
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onCacheDataSuccess(cache);
                            }
                        }
                    });
                }
            }
        });
        providerPolicy.start();
    }

    /** The last response saved for the position, or null. */
    private static AdStruct readCache(String pos) {
        try {
            String json = Utils.loadActivityV5(pos, null);
            AdStruct struct = GsonUtils.fromJson(json, AdStruct.class);
            if (struct != null) {
                struct.removeInvalidAds();
            }
            return struct;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class GetAdStructTask extends BaseDataProviderTask<AdStruct> {
        private final String mPos;

        GetAdStructTask(Context context, String pos, DataProviderCallback<AdStruct> callback) {
            super(context, callback);
            mPos = pos;
        }

        @Override
        protected AdStruct getContent() throws HttpException {
            GetCommonActivityParam param = new GetCommonActivityParam(ctx);
            param.setPos(mPos);
            param.setApi(API_ACTIVITY);
            AdStruct struct = VelronoApi.getInstance(ctx).getV5Activity(param);
            if (struct != null) {
                struct.removeInvalidAds();
            }
            return struct;
        }
    }
}
