package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

/**
 * Reports one access (push opened, guide shown, page entered) to the server: code, id and a note.
 */
public class AccessLogTask extends FLGenericTask<Void> {

    private final int mCode;
    private final int mId;
    private final String mInfo;

    public AccessLogTask(Context ctx, int code, int id, String info) {
        super(ctx);
        mCode = code;
        mId = id;
        mInfo = info;
    }

    @Override
    protected Void getContent() throws HttpException {
        new TaskApi(ctx).get(new SimpleParam(ctx, "http://m.api.shop.example/app/v1/accesslog.htm", false)
                .put("code", String.valueOf(mCode)).put("id", String.valueOf(mId)).put("info", mInfo));
        return null;
    }

    @Override
    protected void onSuccess(Void result) {
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
    }

    @Override
    protected void onTaskBegin() {
    }

    @Override
    protected void onTaskFinished() {
    }
}
