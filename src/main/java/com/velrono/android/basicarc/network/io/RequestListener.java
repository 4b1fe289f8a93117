package com.velrono.android.basicarc.network.io;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.VelronoMsg;

/**
 * Callbacks of the old-style API task (FLGenericTask2): onCompleteBackground on the worker thread
 * for a successful answer, then onComplete or onError on the main thread.
 */
public interface RequestListener {

    void onCompleteBackground(VelronoMsg msg);

    void onComplete(VelronoMsg msg);

    void onError(HttpException e);
}
