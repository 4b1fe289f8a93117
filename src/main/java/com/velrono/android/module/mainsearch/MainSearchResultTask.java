/*
 * Background task that loads main search results for a MainSearchParam and reports each stage to
 * an AbstractController.IAdapter. The adapter gets requestStart at begin, then requestSuccess or
 * requestError, then requestEnd. getContent calls VelronoApi and parses the data of a successful
 * CommonResponseStruct2 with Gson, passing any other response to NetworkUtils.dealApiException.
 * cancel stops the task and drops the adapter, so later callbacks are skipped.
 */
package com.velrono.android.module.mainsearch;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.mainsearch.result.bean.MainSearchParam;
import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;

public class MainSearchResultTask extends
        FLGenericTask<MainSearchResultBean> {
    private MainSearchParam mMainSearchParam;
    private AbstractController.IAdapter mListener;

    public MainSearchResultTask(Context ctx, MainSearchParam param,
                                AbstractController.IAdapter listener) {
        super(ctx);
        mMainSearchParam = param;
        mListener = listener;
    }

    @Override
    protected MainSearchResultBean getContent() throws HttpException {
        CommonResponseStruct2 response = VelronoApi.getInstance(ctx).getMainSearchData(
                mMainSearchParam);
        MainSearchResultBean mainSearchResultBean = null;
        // A null response or one that is not successful goes to dealApiException; if that call
        // returns, the method returns null and onSuccess ignores the null bean.
        if (response != null && response.isSuccessful()) {
            mainSearchResultBean = GsonUtils.fromJson(response
                    .getData(), MainSearchResultBean.class);
        } else {
            NetworkUtils.dealApiException(response);
        }
        return mainSearchResultBean;
    }

    @Override
    protected void onSuccess(MainSearchResultBean mainSearchResultBean) {
        if (mainSearchResultBean != null) {
            // setProductListWithStyle runs before the bean reaches the adapter, so the listener
            // always gets the styled product list.
            mainSearchResultBean.setProductListWithStyle();
            if (mListener != null) {
                mListener.requestSuccess(mainSearchResultBean);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onAnyError(int errcode, String msg) {
        if (mListener != null) {
            mListener.requestError(errcode, msg);
        }
    }

    @Override
    protected void onTaskBegin() {
        if (mListener != null) {
            mListener.requestStart();
        }
    }

    @Override
    protected void onTaskFinished() {
        if (mListener != null) {
            mListener.requestEnd();
        }
    }

    public void cancel() {
        this.cancel(true);
        // With the adapter cleared right after cancel(true), requestEnd, requestError and
        // requestSuccess are all skipped for a cancelled task.
        mListener = null;
    }

}
