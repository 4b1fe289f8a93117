package com.velrono.android.module.h5offline;

import android.text.TextUtils;

/**
 * A Content-Type value: type, subtype and the charset parameter.
 */
public final class MediaType {
    private final String mType;
    private final String mSubtype;
    private final String mCharset;

    private MediaType(String type, String subtype, String charset) {
        mType = type;
        mSubtype = subtype;
        mCharset = charset;
    }

    /**
     * Null for an empty or malformed value such as "text".
     */
    public static MediaType parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(";");
        String[] types = parts[0].trim().split("/");
        if (types.length != 2 || types[0].isEmpty() || types[1].isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            if (param.toLowerCase().startsWith("charset=")) {
                charset = param.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new MediaType(types[0].toLowerCase(), types[1].toLowerCase(), charset);
    }

    public String type() {
        return mType;
    }

    public String subtype() {
        return mSubtype;
    }

    public String getCharsetStr() {
        return mCharset;
    }
}
