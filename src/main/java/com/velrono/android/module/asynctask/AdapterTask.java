package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

/**
 * A background task that reports to an optional AbstractController.IAdapter.
 */
abstract class AdapterTask<T> extends FLGenericTask<T> {

    protected final AbstractController.IAdapter<T> mAdapter;

    AdapterTask(Context ctx, AbstractController.IAdapter<T> adapter) {
        super(ctx);
        mAdapter = adapter;
    }

    @Override
    protected void onSuccess(T result) {
        if (mAdapter != null) {
            mAdapter.requestSuccess(result);
        }
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
        if (mAdapter != null) {
            mAdapter.requestError(errorCode, errorMsg);
        }
    }

    @Override
    protected void onTaskBegin() {
        if (mAdapter != null) {
            mAdapter.requestStart();
        }
    }

    @Override
    protected void onTaskFinished() {
        if (mAdapter != null) {
            mAdapter.requestEnd();
        }
    }
}
