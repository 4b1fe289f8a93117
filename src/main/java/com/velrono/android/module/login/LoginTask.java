package com.velrono.android.module.login;

import android.content.Context;

import com.velrono.android.basicarc.controller.AbstractController;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

/** Runs one sign-in service call off the main thread and reports it to an IAdapter. */
public class LoginTask<T> extends FLGenericTask<T> {

    /** The call to run. */
    public interface Call<T> {
        T run(LoginApi api) throws HttpException;
    }

    private final Call<T> call;
    private final AbstractController.IAdapter<T> listener;

    public LoginTask(Context ctx, Call<T> call, AbstractController.IAdapter<T> listener) {
        super(ctx);
        this.call = call;
        this.listener = listener;
    }

    @Override
    protected T getContent() throws HttpException {
        return call.run(new LoginApi(ctx));
    }

    @Override
    protected void onSuccess(T result) {
        listener.requestSuccess(result);
    }

    @Override
    protected void onAnyError(int errorCode, String errorMsg) {
        listener.requestError(errorCode, errorMsg);
    }

    @Override
    protected void onTaskBegin() {
        listener.requestStart();
    }

    @Override
    protected void onTaskFinished() {
        listener.requestEnd();
    }
}
