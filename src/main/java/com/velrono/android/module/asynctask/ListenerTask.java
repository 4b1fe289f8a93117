package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

/**
 * A background task that reports to an optional ITaskListener.
 */
abstract class ListenerTask<T> extends FLGenericTask<T> {

    protected final ITaskListener mListener;

    ListenerTask(Context ctx, ITaskListener listener) {
        super(ctx);
        mListener = listener;
    }

    @Override
    protected void onSuccess(T result) {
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
