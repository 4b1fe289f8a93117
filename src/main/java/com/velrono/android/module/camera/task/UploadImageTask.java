/*
 * Runs an image upload as an FLGenericTask and passes its parsed result to an optional listener.
 * getContent performs the request and converts the JSON reply. The success and error overrides
 * forward to the listener only when one is set. cancelAndClean clears the listener, so any later
 * callback is dropped.
 */
package com.velrono.android.module.camera.task;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.UploadImageParam;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;
import com.velrono.android.basicarc.util.gson.GsonUtils;
import com.velrono.android.module.camera.bean.UploadImageResultBean;

public class UploadImageTask extends FLGenericTask<UploadImageResultBean> {

    private UploadImageParam mParam;
    private UploadImageTaskListener mListener;

    public UploadImageTask(Context ctx, UploadImageParam param) {
        super(ctx);
        mParam = param;
    }

    @Override
    protected UploadImageResultBean getContent() throws HttpException {
        final String response = VelronoApi.getInstance(ctx).uploadImageWithHttps(mParam, false);
        // An empty or null response gives a null result and is never handed to the JSON parser.
        return TextUtils.isEmpty(response) ? null
                : GsonUtils.fromJson(response, UploadImageResultBean.class);
    }

    @Override
    protected void onTaskBegin() {

    }

    @Override
    protected void onSuccess(UploadImageResultBean uploadImageResultBean) {
        if(mListener != null) {
            mListener.onSuccess(uploadImageResultBean);
        }
    }

    @Override
    protected void onAnyError(int code, String msg) {
        if(mListener != null) {
            mListener.onError(code, msg);
        }
    }

    @Override
    protected void onTaskFinished() {

    }

    public void setListener(UploadImageTaskListener listener) {
        this.mListener = listener;
    }

    @Override
    public void cancelAndClean() {
        super.cancelAndClean();
        // Clearing after the base cleanup means any callback still delivered finds no listener and
        // does nothing.
        mListener = null;
    }

    public interface UploadImageTaskListener {
        void onSuccess(UploadImageResultBean resultBean);

        void onError(int code, String msg);
    }
}
