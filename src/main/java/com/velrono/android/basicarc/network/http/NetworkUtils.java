package com.velrono.android.basicarc.network.http;

import android.os.Build;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.CommonResponseStruct2;
import com.velrono.android.basicarc.util.VelronoConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Network helpers shared by the transports and the APIs: the backend setting that points every
 * request at another server, query building, the app's user agent and the server-error check.
 */
public class NetworkUtils {

    /**
     * Java system property naming the server (like http://127.0.0.1:8080) that takes every request
     * of the app's transports; unset, the app talks to its own hosts.
     */
    public static final String BACKEND_PROPERTY = "velrono.backend";

    /**
     * Gives the URL a request really goes to: a URL without a scheme gets "http://", and when the
     * backend setting is present its scheme, host and port replace the URL's, path and query kept.
     */
    public static String toRequestUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            u = "http:" + u;
        } else if (!u.contains("://")) {
            u = "http://" + u;
        }
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (TextUtils.isEmpty(backend)) {
            return u;
        }
        int hostStart = u.indexOf("://") + 3;
        int pathStart = u.length();
        for (int i = hostStart; i < u.length(); i++) {
            char c = u.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        String base = backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend;
        String rest = u.substring(pathStart);
        if (rest.length() > 0 && rest.charAt(0) != '/') {
            rest = "/" + rest;
        }
        return base + rest;
    }

    /**
     * Appends the params, URL-encoded in UTF-8, to the URL's query. Null or empty values are sent
     * as empty strings.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        String query = encodeParams(params);
        if (query.length() == 0) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = "";
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + query + fragment;
    }

    /**
     * "k1=v1&k2=v2", URL-encoded in UTF-8.
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Webp images decode on every Android version the app runs on (4.0 and later).
     */
    public static boolean isWebpSupport() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * The app's own user agent: app version, Android release and device model.
     */
    public static String getVelronoUserAgent() {
        return "Velrono/" + VelronoConfig.APP_VERSION_CODE + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MODEL + "; src " + VelronoConfig.FLAG_SRC_ANDROID + ")";
    }

    /**
     * A server answer that is missing or not successful becomes an FLException with the server's
     * info text.
     */
    public static void dealApiException(CommonResponseStruct2 response) throws HttpException {
        if (response == null) {
            throw new FLException(HttpException.MSG_DATA_ERROR, -1);
        }
        if (response.isSuccessful()) {
            return;
        }
        String info = response.getInfo();
        throw new FLException(TextUtils.isEmpty(info) ? HttpException.MSG_DATA_ERROR : info, -1);
    }

    /**
     * A failure the server described only with an info text.
     */
    public static void dealApiException(String info) throws HttpException {
        throw new FLException(TextUtils.isEmpty(info) ? HttpException.MSG_DATA_ERROR : info, -1);
    }
}
