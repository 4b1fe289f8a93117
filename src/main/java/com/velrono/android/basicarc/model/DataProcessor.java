package com.velrono.android.basicarc.model;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.RequestWapper;
import com.velrono.android.basicarc.network.http.ResponseWrapper;

/**
 * Turns a response into a bean. The server answers in protobuf or in JSON; process picks the
 * parser by the response's Content-Type ("protobuf" in it means protobuf).
 */
public abstract class DataProcessor<T> {

    protected Context mContext;

    public DataProcessor(Context context) {
        mContext = context;
    }

    public T process(ResponseWrapper response, RequestWapper requestWapper) throws HttpException {
        String type = response == null ? null : response.getHeader("Content-Type");
        if (type != null && type.toLowerCase().contains("protobuf")) {
            return parseAsPb(response, requestWapper);
        }
        return parseAsJson(response, requestWapper);
    }

    public abstract T parseAsPb(ResponseWrapper response, RequestWapper requestWapper) throws HttpException;

    public abstract T parseAsJson(ResponseWrapper response, RequestWapper requestWapper) throws HttpException;
}
