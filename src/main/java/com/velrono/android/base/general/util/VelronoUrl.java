package com.velrono.android.base.general.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A link split into its parts (protocol, host, path, query, fragment) whose query parameters can be
 * read, added, replaced or removed; {@link #build()} writes it back. An unchanged link is given
 * back exactly as it came.
 */
public class VelronoUrl {

    private final String mOriginal;
    private String mProtocol = "";
    private String mHost = "";
    private String mPath = "";
    /** Everything before the '?', as written. */
    private String mBase;
    private String mFragment;
    /** Decoded values; null for a parameter written without '='. */
    private final LinkedHashMap<String, String> mQueries = new LinkedHashMap<String, String>();
    private boolean mModified;

    public VelronoUrl(String url) {
        mOriginal = url == null ? "" : url;
        parse(mOriginal);
    }

    private void parse(String url) {
        String rest = url;
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            mFragment = rest.substring(hash + 1);
            rest = rest.substring(0, hash);
        }
        String query = null;
        int question = rest.indexOf('?');
        if (question >= 0) {
            query = rest.substring(question + 1);
            rest = rest.substring(0, question);
        }
        mBase = rest;
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd > 0) {
            mProtocol = rest.substring(0, schemeEnd);
            String hostAndPath = rest.substring(schemeEnd + 3);
            int slash = hostAndPath.indexOf('/');
            if (slash >= 0) {
                mHost = hostAndPath.substring(0, slash);
                mPath = hostAndPath.substring(slash);
            } else {
                mHost = hostAndPath;
            }
        } else {
            mPath = rest;
        }
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq >= 0 ? pair.substring(0, eq) : pair);
                String value = eq >= 0 ? decode(pair.substring(eq + 1)) : null;
                if (!mQueries.containsKey(name)) {
                    mQueries.put(name, value);
                }
            }
        }
    }

    public String getProtocol() {
        return mProtocol;
    }

    /** Same as {@link #getProtocol()}. */
    public String getScheme() {
        return mProtocol;
    }

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    /** The decoded value of a query parameter, or null if there is none. */
    public String getQueryParameter(String name) {
        String value = mQueries.get(name);
        if (value == null && mQueries.containsKey(name)) {
            return "";
        }
        return value;
    }

    public boolean containsKey(String name) {
        return mQueries.containsKey(name);
    }

    /** Sets a parameter, replacing any value it had. A null value is skipped. */
    public void addOrReplaceQuery(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        mQueries.put(name, value);
        mModified = true;
    }

    /** Sets a parameter only if the link does not have it yet. A null value is skipped. */
    public void addOrIgnoreQuery(String name, String value) {
        if (name == null || value == null || mQueries.containsKey(name)) {
            return;
        }
        mQueries.put(name, value);
        mModified = true;
    }

    public void addOrReplacequeries(Map<String, String> queries) {
        if (queries != null) {
            for (Map.Entry<String, String> e : queries.entrySet()) {
                addOrReplaceQuery(e.getKey(), e.getValue());
            }
        }
    }

    public void addOrIgnoreQueries(Map<String, String> queries) {
        if (queries != null) {
            for (Map.Entry<String, String> e : queries.entrySet()) {
                addOrIgnoreQuery(e.getKey(), e.getValue());
            }
        }
    }

    public void removeQuery(String name) {
        if (mQueries.containsKey(name)) {
            mQueries.remove(name);
            mModified = true;
        }
    }

    /** The link with the current parameters. */
    public String getUrl() {
        return build();
    }

    /** Writes the link back, with the query parameters encoded. */
    public String build() {
        if (!mModified) {
            return mOriginal;
        }
        StringBuilder sb = new StringBuilder(mBase);
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> e : mQueries.entrySet()) {
            String name = encode(e.getKey());
            pairs.add(e.getValue() == null ? name : name + "=" + encode(e.getValue()));
        }
        if (!pairs.isEmpty()) {
            sb.append('?');
            for (int i = 0; i < pairs.size(); i++) {
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(pairs.get(i));
            }
        }
        if (mFragment != null) {
            sb.append('#').append(mFragment);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
