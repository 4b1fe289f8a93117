package com.velrono.android.basicarc.network.http;

import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.task.FLWorkerCleaner;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.HttpEntity;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;

/**
 * IHttpClient over Apache HttpClient 4.5 (one shared pooled client). A given RedirectHandler
 * decides redirects for that request; gzip and deflate answers are unpacked by the client.
 */
public class HttpClientApacheImpl extends AbstractHttpClient {

    private static HttpClientApacheImpl sInstance;

    private final CloseableHttpClient mClient;

    private HttpClientApacheImpl() {
        mClient = builder().build();
    }

    /**
     * Android's own org.apache.http.conn.ssl classes hide HttpClient's, beside which its
     * SSLConnectionSocketFactory can't load: https sockets come from the platform's factory.
     */
    private static HttpClientBuilder builder() {
        return HttpClients.custom().setDefaultRequestConfig(config()).setSSLSocketFactory(new PlatformSslSocketFactory());
    }

    public static synchronized IHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClientApacheImpl();
        }
        return sInstance;
    }

    private static RequestConfig config() {
        return RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
                .setConnectionRequestTimeout(TIMEOUT).build();
    }

    /**
     * Lets the old-style handler decide whether and where a response redirects (followed as a GET).
     */
    @SuppressWarnings("deprecation")
    private static RedirectStrategy redirectStrategy(final RedirectHandler handler) {
        return new RedirectStrategy() {
            @Override
            public boolean isRedirected(HttpRequest request, HttpResponse response, HttpContext context)
                    throws ProtocolException {
                return handler.isRedirectRequested(response, context);
            }

            @Override
            public HttpUriRequest getRedirect(HttpRequest request, HttpResponse response, HttpContext context)
                    throws ProtocolException {
                return new HttpGet(handler.getLocationURI(response, context));
            }
        };
    }

    @Override
    @SuppressWarnings("deprecation")
    protected ResponseWrapper execute(String method, String url, Bundle headers, String contentType, byte[] body,
                                      RedirectHandler handler, FLWorkerCleaner cleaner, IDownloadState callback)
            throws HttpException {
        final HttpRequestBase request;
        try {
            if ("POST".equals(method)) {
                HttpPost post = new HttpPost(url);
                ByteArrayEntity entity = new ByteArrayEntity(body == null ? new byte[0] : body);
                if (contentType != null) {
                    entity.setContentType(contentType);
                }
                post.setEntity(entity);
                request = post;
            } else {
                request = new HttpGet(url);
            }
        } catch (IllegalArgumentException e) {
            throw new HttpException(e);
        }
        if (headers != null) {
            for (String key : headers.keySet()) {
                Object v = headers.get(key);
                if (v != null) {
                    request.setHeader(key, String.valueOf(v));
                }
            }
        }
        Closeable closer = new Closeable() {
            @Override
            public void close() {
                request.abort();
            }
        };
        if (cleaner != null) {
            cleaner.addCleanable(closer);
        }
        CloseableHttpClient client = mClient;
        CloseableHttpResponse resp = null;
        try {
            if (handler != null) {
                HttpClientBuilder builder = builder().setRedirectStrategy(redirectStrategy(handler));
                client = builder.build();
            }
            resp = client.execute(request);
            int code = resp.getStatusLine().getStatusCode();
            ResponseWrapper response = new ResponseWrapper();
            response.setStatusCode(code);
            for (Header h : resp.getAllHeaders()) {
                response.putHeader(h.getName(), h.getValue());
            }
            if (code >= 400) {
                throw new HttpException("HTTP " + code, code);
            }
            HttpEntity entity = resp.getEntity();
            if (entity != null) {
                if (entity.getContentType() != null) {
                    response.setCharset(charsetOf(entity.getContentType().getValue()));
                }
                InputStream in = entity.getContent();
                try {
                    response.setContentBytes(readAll(in, entity.getContentLength(), callback));
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            }
            return response;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (cleaner != null) {
                cleaner.removeCleanable(closer);
            }
            if (resp != null) {
                try {
                    resp.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (client != mClient) {
                try {
                    client.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /** TLS over the platform's default SSL socket factory; the handshake checks the host name. */
    private static final class PlatformSslSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket sock, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket socket = sock != null ? sock : createSocket(context);
            if (localAddress != null) {
                socket.bind(localAddress);
            }
            socket.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            ssl.startHandshake();
            return ssl;
        }
    }
}
