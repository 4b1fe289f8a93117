package com.velrono.android.basicarc.network.http;

import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.client.RedirectHandler;

/**
 * IHttpClient over java.net.HttpURLConnection (one shared instance). Redirects are followed by the
 * connection; gzip and deflate answers are unpacked.
 */
public class HttpURLConnectionImpl extends AbstractHttpClient {

    private static HttpURLConnectionImpl sInstance;

    protected HttpURLConnectionImpl() {
    }

    public static synchronized IHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpURLConnectionImpl();
        }
        return sInstance;
    }

    /**
     * An unopened connection to the link (backend setting applied), with the default timeouts.
     */
    public HttpURLConnection getConnection(String link) throws HttpException {
        try {
            URL url = new URL(NetworkUtils.toRequestUrl(link));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            return conn;
        } catch (IOException e) {
            throw new HttpException(e);
        } catch (IllegalArgumentException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Opens the connection for an already rewritten URL; the HTTPS transport adds its TLS setup.
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    @Override
    protected ResponseWrapper execute(String method, String url, Bundle headers, String contentType, byte[] body,
                                      RedirectHandler handler, FLWorkerCleaner cleaner, IDownloadState callback)
            throws HttpException {
        final HttpURLConnection conn;
        try {
            conn = openConnection(url);
        } catch (Exception e) {
            throw new HttpException(e);
        }
        Closeable closer = new Closeable() {
            @Override
            public void close() {
                conn.disconnect();
            }
        };
        if (cleaner != null) {
            cleaner.addCleanable(closer);
        }
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    Object v = headers.get(key);
                    if (v != null) {
                        conn.setRequestProperty(key, String.valueOf(v));
                    }
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            int code = conn.getResponseCode();
            ResponseWrapper response = new ResponseWrapper();
            response.setStatusCode(code);
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    response.putHeader(e.getKey(), e.getValue().get(0));
                }
            }
            response.setCharset(charsetOf(conn.getContentType()));
            if (code >= 400) {
                throw new HttpException("HTTP " + code, code);
            }
            InputStream in = code == HttpURLConnection.HTTP_NOT_MODIFIED ? null : conn.getInputStream();
            if (in != null) {
                String encoding = conn.getContentEncoding();
                if ("gzip".equalsIgnoreCase(encoding)) {
                    in = new GZIPInputStream(in);
                } else if ("deflate".equalsIgnoreCase(encoding)) {
                    in = new InflaterInputStream(in);
                }
                try {
                    response.setContentBytes(readAll(in, conn.getContentLength(), callback));
                } finally {
                    in.close();
                }
            }
            return response;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (cleaner != null) {
                cleaner.removeCleanable(closer);
            }
            conn.disconnect();
        }
    }
}
