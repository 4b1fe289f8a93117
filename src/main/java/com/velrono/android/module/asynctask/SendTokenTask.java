package com.velrono.android.module.asynctask;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

import org.json.JSONObject;

/**
 * Sends the push token of a channel ("um", "xgpush") to the server; the answer's "is_bind" tells
 * whether the token is now bound to this device.
 */
public class SendTokenTask extends FLGenericTask<Integer> {

    /**
     * Outcome of sending a token.
     */
    public interface SendTokenTaskListener {

        void onSuccess(int newIsBindValue);

        void onException(int parseCode, String jsonString);
    }

    private final String mToken;
    private final String mType;
    private SendTokenTaskListener mListener;

    public SendTokenTask(Context ctx, String token, String type) {
        super(ctx);
        mToken = token;
        mType = type;
    }

    public void setListener(SendTokenTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected Integer getContent() throws HttpException {
        SimpleParam param = new SimpleParam(ctx, "http://m.api.shop.example/app/v1/push/token.htm", true)
                .put("token", mToken).put("type", mType);
        if (VelronoApplication.userAuthdata != null) {
            param.put("uid", String.valueOf(VelronoApplication.userAuthdata.id));
        }
        String data = new TaskApi(ctx).post(param);
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        try {
            return new JSONObject(data).optInt("is_bind", 0);
        } catch (Exception e) {
            throw new HttpException(HttpException.MSG_DATA_FORMAT_ERROR);
        }
    }

    @Override
    protected void onSuccess(Integer result) {
        if (mListener != null) {
            mListener.onSuccess(result == null ? 0 : result);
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
    }
}
