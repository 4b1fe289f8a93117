/*
 * Holds the URL, query params, headers, body and cache flag of one request, filled in through the
 * nested Builder. The built object takes the builder's maps by reference, so later builder edits
 * show up in it. Default headers are added lazily by the first addHeader call.
 */
package com.velrono.android.basicarc.network.http;

import android.text.TextUtils;

import com.velrono.android.module.location.FLLocation;
import com.velrono.android.module.location.FLLocationHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request description assembled by Builder. VelronoHttpEngine.httpGet(RequestWapper) sends its URL,
 * params and headers.
 */
public class RequestWapper {

    /**
     * The field initializers are overwritten by the constructor with the builder's values.
     */
    private String url;
    private Map<String, String> headerMap = new LinkedHashMap<>();
    private Map<String, String> paramsMap = new LinkedHashMap<>();
    private byte[] body;
    private boolean needCache;

    private RequestWapper(Builder builder) {
        this.url = builder.url;
        // Shares the builder's map instance rather than copying it.
        this.headerMap = builder.headerMap;
        this.paramsMap = builder.paramsMap;
        this.body = builder.body;
        this.needCache = builder.needCache;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean isNeedCache() {
        return needCache;
    }


    public static class Builder {
        private String url;
        private Map<String, String> headerMap = new LinkedHashMap<>();
        private Map<String, String> paramsMap = new LinkedHashMap<>();
        private byte[] body;
        private boolean needCache;

        public Builder(String url) {
            this.url = url;
        }

        public RequestWapper build() {
            RequestWapper request = new RequestWapper(this);
            return request;
        }

        public void setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
        }

        public void setBody(byte[] body) {
            this.body = body;
        }

        public void setParamsMap(Map<String, String> paramsMap) {
            this.paramsMap = paramsMap;
        }

        public void setNeedCache(boolean needCache) {
            this.needCache = needCache;
        }

        /**
         * Calls with an empty or null key are ignored. The default headers are inserted only when
         * the map is still empty at that moment, so a non-empty map passed to setHeaderMap gets no
         * defaults. A caller key that matches a default replaces it, since put runs after the
         * defaults.
         */
        public void addHeader(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                if (headerMap.isEmpty()) {
                    buildHttpDefaultHeader();
                }
                headerMap.put(key, value);
            }
        }

        /**
         * Loc is added only when a valid location exists and is non-null, formatted
         * "latitude,longitude", e.g. "31.2,121.5".
         */
        private void buildHttpDefaultHeader() {
            headerMap.put("Accept-Encoding", "gzip,deflate");
            headerMap.put("Accept-webp", NetworkUtils.isWebpSupport() ? "1" : "0");
            FLLocation loc = FLLocationHelper.obtainLocation();
            if (FLLocationHelper.isValidLocation() && loc != null) {
                headerMap.put("Loc", loc.getLatitude() + "," + loc.getLongitude());
            }
        }

    }


}
