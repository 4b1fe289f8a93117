package com.velrono.android.basicarc.network.http;

/**
 * Turns a transport's ResponseWrapper into the value a caller wants.
 */
public interface ResponseProcessor<T> {

    T processResponse(ResponseWrapper response, IDownloadState callback) throws HttpException;
}
