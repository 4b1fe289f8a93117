package com.velrono.android.basicarc.util.imageloader.model;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Queued work of one request; cancelling the request calls onRequestCancel.
 */
public abstract class RequestFutureTask<T> extends FutureTask<T> {

    private final Request<?> mRequest;

    public RequestFutureTask(Callable<T> callable, Request<?> request) {
        super(callable);
        mRequest = request;
        request.setFutureTask(this);
    }

    public Request<?> getRequest() {
        return mRequest;
    }

    /**
     * Withdraws the task if it has not started; true when it was withdrawn.
     */
    public abstract boolean onRequestCancel();
}
