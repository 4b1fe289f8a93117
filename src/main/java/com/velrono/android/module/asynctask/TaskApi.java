package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;

/**
 * The server calls of the tasks here: the answer's data of a GET or POST.
 */
class TaskApi extends VelronoApi {

    TaskApi(Context context) {
        super(context);
    }

    String get(AbstractRequestParams params) throws HttpException {
        return getData(params);
    }

    String post(AbstractRequestParams params) throws HttpException {
        return postData(params);
    }

    static <T> T parse(String data, Class<T> clazz) {
        return fromJson(data, clazz);
    }
}
