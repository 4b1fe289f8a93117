/*
 * Front end for HTTP GET and POST that forwards to one IHttpClient implementation chosen by the
 * Type passed to the private constructor. Static getters lazily create one shared engine per
 * implementation. Each request builds a fresh header Bundle of defaults, then overlays any caller
 * headers. Overloads that return String turn the ResponseWrapper into text through
 * mStringProcessor; the others hand the wrapper back unchanged.
 */
package com.velrono.android.basicarc.network.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.network.http.body.IRequestBody;
import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;
import com.velrono.android.module.location.FLLocation;
import com.velrono.android.module.location.FLLocationHelper;

import java.util.Map;

import org.apache.http.client.RedirectHandler;
import org.apache.http.impl.client.DefaultRedirectHandler;

public class VelronoHttpEngine {

    /**
     * last modify time
     */
    public static String REQ_HEAD_LAST_MODIFY = "If-Modified-Since";

    public static String RESP_HEAD_LAST_MODIFY = "Last-Modified";

    /**
     * etag
     */
    public static String REQ_HEAD_ETAG = "If-None-Match";

    public static String RESP_HEAD_ETAG = "Etag";


    private IHttpClient mInnerImpl;

    /**
     * Unrecognized types fall back to the Apache client implementation, as ApacheHttpClient does.
     */
    private VelronoHttpEngine(Type type) {

        switch (type) {
            case HttpURLConnection:
                mInnerImpl = HttpURLConnectionImpl.getInstance();
                break;
            case ApacheHttpClient:
                mInnerImpl = HttpClientApacheImpl.getInstance();
                break;
            case HttpsURLConnection:
                mInnerImpl = HttpsURLConnectionImpl2.getInstance();
                break;
            default:
                mInnerImpl = HttpClientApacheImpl.getInstance();
                break;
        }
    }

    public String httpGet(String url, Map<String, String> getParams, FLWorkerCleaner cleaner) throws HttpException {
        return httpGet(url, getParams, null, cleaner);
    }

    /**
     * Sends default headers and a null RedirectHandler, passing the cleaner on to the transport.
     */
    public String httpGet(String url, Map<String, String> getParams, IDownloadState callback, FLWorkerCleaner cleaner) throws HttpException {
        Bundle headers = buildHttpDefaultHeader();

        ResponseWrapper response = mInnerImpl.httpGet(url, getParams, headers, null, cleaner);
        return mStringProcessor.processResponse(response, callback);
    }

    /**
     * Creates a new DefaultRedirectHandler per call and returns the raw wrapper without string
     * conversion.
     */
    public ResponseWrapper httpGet(String url, Map<String, String> getParams, boolean returnWrapper) throws HttpException {
        return httpGet(url, getParams, returnWrapper, new DefaultRedirectHandler());
    }

    public ResponseWrapper httpGet(String url, Map<String, String> getParams, boolean returnWrapper, RedirectHandler handler) throws HttpException {
        Bundle headers = buildHttpDefaultHeader();

        ResponseWrapper response = mInnerImpl.httpGet(url, getParams, headers, handler);
        return response;
    }

    /**
     * Caller headers are applied after the defaults, so a same-named key such as Accept-Encoding
     * replaces the default value. Entries with an empty key or value are skipped, so they cannot
     * clear a default.
     */
    public ResponseWrapper httpGet(String url, Map<String, String> getParams, boolean returnWrapper, Map<String, String> header) throws HttpException {
        Bundle headers = buildHttpDefaultHeader();

        if (header != null) {
            for (Map.Entry<String, String> basicNameValuePair : header.entrySet()) {
                if (basicNameValuePair != null && !TextUtils.isEmpty(basicNameValuePair.getKey()) && !TextUtils.isEmpty(basicNameValuePair.getValue())) {
                    headers.putString(basicNameValuePair.getKey(), basicNameValuePair.getValue());
                }
            }
        }

        ResponseWrapper response = mInnerImpl.httpGet(url, getParams, headers);
        return response;
    }

    public ResponseWrapper httpGet(String url, Map<String, String> getParams, boolean returnWrapper, Map<String, String> header, RedirectHandler handler) throws HttpException {
        Bundle headers = buildHttpDefaultHeader();

        if (header != null) {
            for (Map.Entry<String, String> basicNameValuePair : header.entrySet()) {
                if (basicNameValuePair != null && !TextUtils.isEmpty(basicNameValuePair.getKey()) && !TextUtils.isEmpty(basicNameValuePair.getValue())) {
                    headers.putString(basicNameValuePair.getKey(), basicNameValuePair.getValue());
                }
            }
        }

        return mInnerImpl.httpGet(url, getParams, headers, handler);
    }


    /**
     * Passes null headers, so none of the default Accept-Encoding, Accept-webp or Loc headers are
     * sent.
     */
    public String httpGetNoHeader(String url, Map<String, String> getParams, IDownloadState callback) throws HttpException {
        ResponseWrapper response = mInnerImpl.httpGet(url, getParams, null);
        return mStringProcessor.processResponse(response, callback);
    }

    /**
     * Both the callback and the cleaner are null here.
     */
    public String httpGet(String url, Map<String, String> getParams) throws HttpException {
        return httpGet(url, getParams, null, null);
    }

    /**
     * Routes the wrapper's URL, params and headers through the header-merging overload, so its
     * header map is layered over this engine's defaults.
     */
    public ResponseWrapper httpGet(RequestWapper requestWapper) throws HttpException {

        if (requestWapper == null) {
            throw new HttpException("request is null!!");
        }
        return httpGet(requestWapper.getUrl(), requestWapper.getParamsMap(), true, requestWapper.getHeaderMap());
    }


    /**
     * Sends no query params.
     */
    public String httpPost(String url, Bundle postParams) throws HttpException {
        return httpPost(url, null, postParams);
    }

    /**
     * POST requests carry the default GET headers plus Accept-Charset.
     */
    public String httpPost(String url, Map<String, String> getParams, Bundle postParams) throws HttpException {
        Bundle headers = buildHttpPostHeader();

        ResponseWrapper response = mInnerImpl.httpPost(url, getParams, postParams, headers);
        return mStringProcessor.processResponse(response, null);
    }

    public String httpPost(String url, Map<String, String> getParams, IRequestBody requestBody) throws HttpException {
        Bundle headers = buildHttpPostHeader();

        ResponseWrapper response = mInnerImpl.httpPost(url, getParams, requestBody, headers);
        return mStringProcessor.processResponse(response, null);
    }

    public String httpPost(String url, Map<String, String> getParams, String postText) throws HttpException {
        Bundle headers = buildHttpPostHeader();
        ResponseWrapper response = mInnerImpl.httpPost(url, getParams, postText, headers);
        return mStringProcessor.processResponse(response, null);
    }

    public String httpPost(String url, Map<String, String> getParams, byte[] postText) throws HttpException {
        Bundle headers = buildHttpPostHeader();
        ResponseWrapper response = mInnerImpl.httpPost(url, getParams, postText, headers);
        return mStringProcessor.processResponse(response, null);
    }

    /**
     * Merges caller headers over the POST defaults like the GET overload, returning the raw
     * wrapper.
     */
    public ResponseWrapper httpPost(String url, Map<String, String> getParams, Bundle postParams, Map<String, String> header) throws HttpException {
        Bundle headers = buildHttpPostHeader();

        if (header != null) {
            for (Map.Entry<String, String> basicNameValuePair : header.entrySet()) {
                if (basicNameValuePair != null && !TextUtils.isEmpty(basicNameValuePair.getKey()) && !TextUtils.isEmpty(basicNameValuePair.getValue())) {
                    headers.putString(basicNameValuePair.getKey(), basicNameValuePair.getValue());
                }
            }
        }

        ResponseWrapper response = mInnerImpl.httpPost(url, getParams, postParams, headers);
        return response;
    }

    /**
     * A new Bundle is built per request, so headers added for one call never leak into another.
     */
    private Bundle buildHttpDefaultHeader() {
        Bundle headers = new Bundle();
        headers.putString("Accept-Encoding", "gzip,deflate");
        headers.putString("Accept-webp", NetworkUtils.isWebpSupport() ? "1" : "0");
        FLLocation loc = FLLocationHelper.obtainLocation();
        if (FLLocationHelper.isValidLocation()) {
            if (loc != null) {
                headers.putString("Loc", loc.getLatitude() + "," + loc.getLongitude());
            }

        }
        return headers;
    }

    private Bundle buildHttpPostHeader() {
        Bundle headers = buildHttpDefaultHeader();
        headers.putString("Accept-Charset", "UTF-8,*;q=0.5");
        return headers;
    }

    /**
     * Prefers the wrapper's non-empty getmExtra string over the body bytes. Bytes are decoded with
     * the platform default charset, and a null response or null body yields null.
     */
    private ResponseProcessor<String> mStringProcessor = new ResponseProcessor<String>() {

        @Override
        public String processResponse(ResponseWrapper response, IDownloadState callback) throws HttpException {
            String str = null;
            if (response != null) {
                if (!TextUtils.isEmpty(response.getmExtra())) {
                    str = response.getmExtra();
                } else {
                    byte[] result = response.getContentBytes();
                    if (result != null) {
                        str = new String(result);
                    }
                }

            }

            return str;
        }
    };

    private static VelronoHttpEngine mApacheInstance;

    /**
     * Synchronized lazy creation ensures concurrent first calls share one instance per type; the
     * static fields may be declared after their getters.
     */
    public static synchronized VelronoHttpEngine getHttpUrlConnectionInstance() {

        if (mHttpUrlConnectionInstance == null) {
            mHttpUrlConnectionInstance = new VelronoHttpEngine(Type.HttpURLConnection);
        }
        return mHttpUrlConnectionInstance;
    }

    public static synchronized VelronoHttpEngine getApacheInstance() {

        if (mApacheInstance == null) {
            mApacheInstance = new VelronoHttpEngine(Type.ApacheHttpClient);
        }
        return mApacheInstance;
    }

    private static VelronoHttpEngine mHttpUrlConnectionInstance;

    public static synchronized VelronoHttpEngine getHttpsUrlConnectionInstance() {

        if (mHttpsInstance == null) {
            mHttpsInstance = new VelronoHttpEngine(Type.HttpsURLConnection);
        }
        return mHttpsInstance;
    }
    private static VelronoHttpEngine mHttpsInstance;
}
