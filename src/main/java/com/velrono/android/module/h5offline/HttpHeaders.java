package com.velrono.android.module.h5offline;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Header lines of a stored HTTP response; names are looked up without regard to case.
 */
public final class HttpHeaders {
    private final Map<String, String> mHeaders;

    private HttpHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public String get(String name) {
        if (name == null) {
            return null;
        }
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    public Map<String, String> getHeaderMap() {
        return new LinkedHashMap<>(mHeaders);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            builder.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        return builder.toString();
    }

    /**
     * Collects "Name: value" lines; a line without a colon is skipped.
     */
    public static final class Builder {
        private final Map<String, String> mHeaders = new LinkedHashMap<>();

        public Builder add(String line) {
            if (line != null) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    mHeaders.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            return this;
        }

        public HttpHeaders build() {
            return new HttpHeaders(mHeaders);
        }
    }
}
