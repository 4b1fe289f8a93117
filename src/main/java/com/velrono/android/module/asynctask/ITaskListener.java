package com.velrono.android.module.asynctask;

/**
 * Result callbacks of the background tasks: success with the task's data, or an error, then finish.
 */
public interface ITaskListener {

    void onSuccess(Object data);

    void onException(int errorCode, String errorMsg);

    void onFinish();
}
