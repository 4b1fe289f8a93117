package com.velrono.android.base.general.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a link, as written in it (still percent-encoded), read back decoded.
 * The first occurrence of a name wins.
 */
public class Parameters {

    private final Map<String, String> mRawValues = new LinkedHashMap<String, String>();

    public Parameters() {
    }

    /** Parses the query part of the given link (or a bare query string). */
    public Parameters(String url) {
        if (url == null) {
            return;
        }
        String query = url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        int question = query.indexOf('?');
        if (question >= 0) {
            query = query.substring(question + 1);
        } else if (query.contains("://")) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            put(decode(name, false), value);
        }
    }

    /** Adds a parameter with its value as written in the link (percent-encoded). */
    public void put(String name, String rawValue) {
        if (name != null && !mRawValues.containsKey(name)) {
            mRawValues.put(name, rawValue == null ? "" : rawValue);
        }
    }

    /** The decoded value ('+' read as a space), or null if the link has no such parameter. */
    public String getParameter(String name) {
        String raw = mRawValues.get(name);
        return raw == null ? null : decode(raw, false);
    }

    /**
     * The decoded value with '+' kept as '+' (for values such as codes and texts that may hold a
     * plus sign), or null if the link has no such parameter.
     */
    public String getParameterSpec(String name) {
        String raw = mRawValues.get(name);
        return raw == null ? null : decode(raw, true);
    }

    private static String decode(String s, boolean keepPlus) {
        String original = s;
        if (keepPlus) {
            s = s.replace("+", "%2B");
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            // A stray '%' that starts no escape: keep the text as written.
            return original;
        }
    }
}
