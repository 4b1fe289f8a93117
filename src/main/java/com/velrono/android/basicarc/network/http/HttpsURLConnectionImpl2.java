package com.velrono.android.basicarc.network.http;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * IHttpClient for HTTPS hosts: the HttpURLConnection transport with the platform's default TLS
 * context set on each HTTPS connection (plain HTTP URLs, such as the backend setting's, pass as is).
 */
public class HttpsURLConnectionImpl2 extends HttpURLConnectionImpl {

    private static HttpsURLConnectionImpl2 sInstance;

    private HttpsURLConnectionImpl2() {
    }

    public static synchronized IHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpsURLConnectionImpl2();
        }
        return sInstance;
    }

    @Override
    protected HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = super.openConnection(url);
        if (conn instanceof HttpsURLConnection) {
            try {
                ((HttpsURLConnection) conn).setSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return conn;
    }
}
