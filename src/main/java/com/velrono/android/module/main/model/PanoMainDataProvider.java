package com.velrono.android.module.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.model.bean.SuperInfoBean;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.model.BaseDataProvider;
import com.velrono.android.module.model.BaseDataProviderTask;
import com.velrono.android.module.model.DataProviderCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the news (red point) of home and tab entries from each entry's info url. One request runs
 * per key; the caller removes the key when its request ends.
 */
public class PanoMainDataProvider extends BaseDataProvider {

    private final Map<String, NewsTask> mTasks = new HashMap<String, NewsTask>();

    public PanoMainDataProvider() {
        super(VelronoApplication.instance);
    }

    /** Starts a news request for key unless one is running. */
    public void loadNewsData(String key, AbstractRequestParams param, DataProviderCallback<SuperInfoBean> callback) {
        if (TextUtils.isEmpty(key) || param == null || mTasks.containsKey(key)) {
            return;
        }
        NewsTask task = new NewsTask(mContext, param, callback);
        mTasks.put(key, task);
        task.execute2();
    }

    public void removeTaskByKey(String key) {
        mTasks.remove(key);
    }

    @Override
    public void destroy() {
        for (NewsTask task : mTasks.values()) {
            Utils.cancelTask(task);
        }
        mTasks.clear();
        super.destroy();
    }

    private static class NewsTask extends BaseDataProviderTask<SuperInfoBean> {

        NewsTask(Context context, AbstractRequestParams params, DataProviderCallback<SuperInfoBean> callback) {
            super(context, params, callback);
        }

        @Override
        protected SuperInfoBean getContent() throws HttpException {
            return new NewsApi(ctx).getNews(mParams);
        }
    }

    /** GET of an entry's info url: {"status":1,"data":{"info_text":..,"info_type":..}}. */
    private static class NewsApi extends VelronoApi {
        NewsApi(Context context) {
            super(context);
        }

        SuperInfoBean getNews(AbstractRequestParams params) throws HttpException {
            String res = apacheEngine.httpGet(params.getApi(), params.getNetRequestGetBundle());
            CommonResponseStruct2 response = new CommonResponseStruct2(res);
            if (!response.isSuccessful()) {
                NetworkUtils.dealApiException(response);
                return null;
            }
            return GsonUtils.fromJson(response.getData(), SuperInfoBean.class);
        }
    }
}
