package com.velrono.android.module.resource.model.provider.task;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoHttpEngine;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.resource.general.util.ResourceStreamParser;
import com.velrono.android.module.resource.general.util.ResourceUtils;
import com.velrono.android.module.resource.model.bean.ConfigResource;
import com.velrono.android.module.resource.model.provider.requestparam.GetResourceParam;

/**
 * Fetches the resource configuration from the server, keeps the answer as the "Resource5.4" cache
 * read at the next start, and applies it through ResourceUtils.handleResource.
 */
public class GetResourceTask2 extends FLGenericTask<ConfigResource> {

    public static final String CACHE_FILE = "Resource5.4";

    private static final String KEYS = ConfigResource.GENERAL + "," + ConfigResource.SWITCH + ","
            + ConfigResource.INTERSTITIAL_INFOS + "," + ConfigResource.SPLASH_INFOS + ","
            + ConfigResource.TAOBAO_JS_RULE + "," + ConfigResource.MORE_ITEMS + "," + ConfigResource.USER_ITEMS + ","
            + ConfigResource.GD_ID_RULE + "," + ConfigResource.SHOP_ACCOUNT_RULE + "," + ConfigResource.TAOBAO_KEY + ","
            + ConfigResource.SEARCH_RECOMMEND + "," + ConfigResource.ABTEST + "," + ConfigResource.TAOBAO_RULE_URL + ","
            + ConfigResource.BROWSER_RULE;

    private ITaskListener mListener;

    public GetResourceTask2(Context ctx, ITaskListener listener) {
        super(ctx);
        mListener = listener;
    }

    @Override
    protected ConfigResource getContent() throws HttpException {
        GetResourceParam param = new GetResourceParam(ctx);
        param.setKeys(KEYS);
        param.setApi("http://fun.shop.example/api/mobile/getResource");
        String answer = VelronoHttpEngine.getApacheInstance().httpGet(param.getApi(), param.getNetRequestGetBundle());
        if (TextUtils.isEmpty(answer)) {
            throw new HttpException(HttpException.MSG_DATA_ERROR);
        }
        ConfigResource resource;
        try {
            resource = new ResourceStreamParser().parseResource(answer, true);
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
        FileUtil.saveFile2InternalStorage(VelronoApplication.instance, CACHE_FILE, answer);
        return resource;
    }

    @Override
    protected void onSuccess(ConfigResource result) {
        if (result != null) {
            ResourceUtils.handleResource(result, false, true);
        }
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onException(errorCode, errorMsg);
        }
    }

    @Override
    protected void onTaskBegin() {
    }

    @Override
    protected void onTaskFinished() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }
}
