/*
 * Wraps a background data fetch so its lifecycle reaches a DataProviderCallback: subclasses supply
 * getContent(), and the FLGenericTask hooks forward begin, success, error and finish to the
 * callback. Every hook checks the callback for null first, so a task built without one runs
 * silently. Only the begin hook is posted through a main-looper Handler; the others call the
 * callback directly on whatever thread invokes them.
 */
package com.velrono.android.module.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

public abstract class BaseDataProviderTask<Result > extends FLGenericTask<Result> {

    protected final DataProviderCallback<Result> mCallback;
    private final Handler mHandler;
    /**
     * Null when the two-argument constructor is used, so subclasses reading it in getContent()
     * must allow for that.
     */
    protected final AbstractRequestParams mParams;

    public BaseDataProviderTask(Context context,
                                DataProviderCallback<Result> callback) {
        this(context, null, callback);
    }

    public BaseDataProviderTask(Context context, AbstractRequestParams params,
                                DataProviderCallback<Result> callback) {
        super(context);
        this.mParams = params;
        this.mCallback = callback;
        // Bound to the main looper rather than the current thread, so posting reaches the UI
        // thread even if the task is built off it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onSuccess(Result result) {
        if (mCallback != null) {
            mCallback.onRemoteDataSuccess(result);
        }
    }

    @Override
    protected void onAnyError(int error_code, String desc) {
        if (mCallback != null) {
            mCallback.onFeatchDataError(error_code, desc);
        }
    }

    @Override
    protected void onTaskBegin() {
        if (mCallback != null) {
            // Begin callback is delivered on the main thread
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onFeatchDataBegin();
                }
            });
        }
    }

    @Override
    protected void onTaskFinished() {
        if (mCallback != null) {
            mCallback.onFeatchDataFinished();
        }
    }

    @Override
    protected abstract Result getContent() throws HttpException;

}
