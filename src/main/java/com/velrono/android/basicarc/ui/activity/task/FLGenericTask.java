package com.velrono.android.basicarc.ui.activity.task;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;

/**
 * A background request on FLAsyncTask: onTaskBegin before it starts, getContent on a worker
 * thread, then onSuccess with the result or onAnyError with the error's code and message, and
 * onTaskFinished last (all on the main thread).
 */
public abstract class FLGenericTask<T> extends FLAsyncTask<T> {

    protected Context ctx;

    private HttpException mError;

    public FLGenericTask(Context ctx) {
        super();
        this.ctx = ctx;
    }

    public FLGenericTask(Context ctx, int priority) {
        super(priority);
        this.ctx = ctx;
    }

    protected abstract T getContent() throws HttpException;

    protected abstract void onSuccess(T result);

    protected abstract void onAnyError(int errorCode, String errorMsg);

    protected abstract void onTaskBegin();

    protected abstract void onTaskFinished();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onTaskBegin();
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return getContent();
        } catch (HttpException e) {
            e.printStackTrace();
            mError = e;
        } catch (Exception e) {
            e.printStackTrace();
            mError = new HttpException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if (mError != null) {
            onAnyError(mError.getErrorCode(), mError.getMessage());
        } else {
            onSuccess(result);
        }
        onTaskFinished();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        onTaskFinished();
    }
}
