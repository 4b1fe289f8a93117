/*
 * Background task that fetches search suggestions for a keyword and source id, then reports the
 * AssociationBean or an error code to a Listener. getContent builds the request parameters and
 * runs the call through VelronoBusiness, and FLGenericTask then calls onSuccess or onAnyError.
 * cancel stops the task and drops the listener, so neither callback reaches the caller afterward.
 */
package com.velrono.android.module.mainsearch;

import android.content.Context;

import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.mainsearch.input.bean.AssociationBean;
import com.velrono.android.module.mainsearch.input.bean.GetAssociationParam;

public class GetAssociationTask extends FLGenericTask<AssociationBean> {
    private static final String TAG = "GetAssociationTask";
    private String keyword;
    private String sourceId;
    private Listener mListener;

    public GetAssociationTask(Context ctx, String keyword, String sourceId,
                              Listener listener) {
        super(ctx);
        this.keyword = keyword;
        this.sourceId = sourceId;
        mListener = listener;
    }

    /**
     * Passing true allows the running request thread to be interrupted; nulling mListener makes
     * onSuccess and onAnyError skip the caller even if a result still arrives.
     */
    public void cancel() {
        super.cancel(true);
        mListener = null;
    }

    @Override
    protected AssociationBean getContent() throws HttpException {
        GetAssociationParam params = new GetAssociationParam(ctx);
        params.setKeyWord(keyword);
        params.setSourceid(sourceId);
        // The endpoint is set here on each request, so every keyword goes to the same address
        // whatever the source id.
        params.setApi("http://gw.api.rebate-app.example/api/v1/search/sug.htm");
        AssociationBean associationBean = VelronoBusiness.getInstance(ctx)
                .getMainSearchAssociations(params);
        return associationBean;
    }

    @Override
    protected void onSuccess(AssociationBean associationBean) {
        VelronoLog.d(TAG, "showHistories()___");
        // The listener can be null after cancel, so each callback checks it first.
        if (mListener != null) {
            mListener.onSuccess(associationBean);
        }
    }

    @Override
    protected void onAnyError(int errcode, String msg) {
        VelronoLog.d(TAG, "onAnyError()___");
        if (mListener != null) {
            mListener.onFail(errcode, msg);
        }
    }

    @Override
    protected void onTaskBegin() {
    }

    @Override
    protected void onTaskFinished() {
    }

    public interface Listener {
        void onSuccess(AssociationBean associationBean);

        void onFail(int errcode, String msg);
    }

}
