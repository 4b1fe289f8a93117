package com.velrono.android.basicarc.controller;

/**
 * Base of the controllers behind screens; holds the callback interface through which tasks and
 * controllers report a request's progress.
 */
public abstract class AbstractController {

    /**
     * Progress of one request: start, then success or error, then end.
     */
    public interface IAdapter<T> {
        void requestStart();

        void requestSuccess(T data);

        void requestError(int errCode, String errMsg);

        void requestEnd();
    }
}
