package com.velrono.android.basicarc.network.http;

import android.os.Bundle;

import com.velrono.android.basicarc.network.http.body.IRequestBody;
import com.velrono.android.basicarc.network.http.body.MultipartBody;
import com.velrono.android.basicarc.network.requestParam.AbstractRequestParams;
import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.RedirectHandler;

/**
 * Common part of the IHttpClient transports: every overload becomes one GET or POST with a ready
 * body, which the subclass sends over its own connection type.
 */
abstract class AbstractHttpClient implements IHttpClient {

    static final int TIMEOUT = 20 * 1000;
    static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * Sends one request to the final URL (backend setting applied, params already in the query)
     * and reads the whole answer. A status of 400 or more is an HttpException with that code.
     */
    protected abstract ResponseWrapper execute(String method, String url, Bundle headers, String contentType,
                                               byte[] body, RedirectHandler handler, FLWorkerCleaner cleaner,
                                               IDownloadState callback) throws HttpException;

    private ResponseWrapper send(String method, String url, Map<String, String> params, Bundle headers,
                                 String contentType, byte[] body, RedirectHandler handler,
                                 FLWorkerCleaner cleaner, IDownloadState callback) throws HttpException {
        if (url == null) {
            throw new HttpException("url is null");
        }
        String target = NetworkUtils.appendParams(NetworkUtils.toRequestUrl(url), params);
        return execute(method, target, headers, contentType, body, handler, cleaner, callback);
    }

    @Override
    public ResponseWrapper httpPost(String url, Bundle postParams) throws HttpException {
        return httpPost(url, null, postParams, null, null);
    }

    @Override
    public ResponseWrapper httpPost(String url, Map<String, String> params, Bundle postParams) throws HttpException {
        return httpPost(url, params, postParams, null, null);
    }

    @Override
    public ResponseWrapper httpPost(String url, Map<String, String> params, Bundle postParams, Bundle headers) throws HttpException {
        return httpPost(url, params, postParams, headers, null);
    }

    /**
     * A "body" entry (AbstractRequestParams.IS_POST_BODY) is sent as the raw body; otherwise the
     * bundle's entries are sent form-encoded.
     */
    @Override
    public ResponseWrapper httpPost(String url, Map<String, String> params, Bundle postParams, Bundle headers,
                                    IDownloadState callback) throws HttpException {
        String contentType = FORM;
        byte[] body;
        if (postParams != null && postParams.get(AbstractRequestParams.IS_POST_BODY) != null) {
            contentType = "text/plain; charset=UTF-8";
            body = String.valueOf(postParams.get(AbstractRequestParams.IS_POST_BODY)).getBytes(Charset.forName("UTF-8"));
        } else {
            Map<String, String> form = new LinkedHashMap<String, String>();
            if (postParams != null) {
                for (String key : postParams.keySet()) {
                    Object v = postParams.get(key);
                    form.put(key, v == null ? null : String.valueOf(v));
                }
            }
            body = NetworkUtils.encodeParams(form).getBytes(Charset.forName("UTF-8"));
        }
        return send("POST", url, params, headers, contentType, body, null, null, callback);
    }

    @Override
    public ResponseWrapper httpPost(String url, Map<String, String> params, IRequestBody body, Bundle headers) throws HttpException {
        String contentType = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (body != null) {
            try {
                DataOutputStream dos = new DataOutputStream(out);
                body.writeTo(dos);
                dos.flush();
            } catch (Exception e) {
                throw new HttpException(e);
            }
            if (body instanceof MultipartBody) {
                contentType = "multipart/form-data; boundary=" + IRequestBody.BOUNDARY;
            } else if (body.contentType() != null) {
                contentType = body.contentType().toString();
            }
        }
        return send("POST", url, params, headers, contentType, out.toByteArray(), null, null, null);
    }

    @Override
    public ResponseWrapper httpPost(String url, Map<String, String> params, String postParams, Bundle headers) throws HttpException {
        byte[] body = postParams == null ? new byte[0] : postParams.getBytes(Charset.forName("UTF-8"));
        return send("POST", url, params, headers, FORM, body, null, null, null);
    }

    @Override
    public ResponseWrapper httpPost(String url, Map<String, String> params, byte[] bytes, Bundle headers) throws HttpException {
        return send("POST", url, params, headers, "application/octet-stream", bytes == null ? new byte[0] : bytes,
                null, null, null);
    }

    @Override
    public ResponseWrapper httpGet(String url, Map<String, String> params, Bundle headers) throws HttpException {
        return httpGet(url, params, headers, null, null);
    }

    @Override
    public ResponseWrapper httpGet(String url, Map<String, String> params, Bundle headers, RedirectHandler handler) throws HttpException {
        return httpGet(url, params, headers, handler, null);
    }

    @Override
    public ResponseWrapper httpGet(String url, Map<String, String> params, Bundle headers, RedirectHandler handler,
                                   FLWorkerCleaner cleaner) throws HttpException {
        return send("GET", url, params, headers, null, null, handler, cleaner, null);
    }

    @Override
    public ResponseWrapper httpGet(String url) throws HttpException {
        return httpGet(url, null, null, null, null);
    }

    @Override
    public ResponseWrapper httpGet(String url, Map<String, String> params) throws HttpException {
        return httpGet(url, params, null, null, null);
    }

    /**
     * Reads a whole stream, reporting progress to the callback when there is one.
     */
    static byte[] readAll(InputStream in, long total, IDownloadState callback) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buf = new byte[8192];
        long read = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            read += n;
            if (callback != null) {
                callback.onDownload(read, total);
            }
        }
        return out.toByteArray();
    }

    /**
     * The charset named in a Content-Type value, or null.
     */
    static String charsetOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("charset=")) {
                return p.substring(8).replace("\"", "").trim();
            }
        }
        return null;
    }
}
