/*
 * Wraps a URL so it can serve as a key in hash collections. The URL is trimmed and lower-cased,
 * and the hash covers only the text before a trailing query mark, so URLs that differ only in
 * their query share a bucket. equals also lets a longer query URL match a stored shorter one when
 * the extra text starts at a '&' or '?'.
 */
package com.velrono.android.module.h5offline;

import android.os.Build;

import com.velrono.android.basicarc.util.VelronoLog;

/**
 * 用于与url作hash
 */
public class UrlString {
    /**
     * Normalised URL; null when the input was null, empty or only whitespace.
     */
    public String mUrl;
    /**
     * Left at 0 when mUrl is null.
     */
    public int mHashCode;

    public UrlString(String url) {
        mUrl = getValidString(url);
        String strForHash = getStringForHash(mUrl);
        if (strForHash != null) {
            mHashCode = strForHash.hashCode();
        }
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public String toString() {
        return mUrl.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof UrlString) {
            UrlString item = (UrlString) obj;
            String inputUrl = null;
            String cachedUrl = null;
            // Which side is treated as the longer input URL depends on the SDK level: from N on it
            // is the argument, before N it is this object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                inputUrl = item.mUrl;
                cachedUrl = this.mUrl;
            } else {
                inputUrl = this.mUrl;
                cachedUrl = item.mUrl;
            }

            // Two null URLs are equal; one null and one non-null are not.
            if (inputUrl == null || cachedUrl == null) {
                return inputUrl == cachedUrl;
            }
            int queryQustionMarkPosition = getUrlQueryMarkPos(inputUrl);
            int inputUrlLen = inputUrl.length();
            int cachedUrlLen = cachedUrl.length();
            // A URL with a query also matches when the cached one is a prefix of it that ends
            // before a '?' or '&'. For example, "a/b?x=1&t=2" matches a cached "a/b?x=1", and
            // "a/b?x=12" does not.
            if (queryQustionMarkPosition <= 1 || inputUrlLen == cachedUrlLen) {
                // Without a query (mark position 0 or 1), or at equal length, only an exact match
                // counts.
                ret = inputUrl.equals(cachedUrl);
            } else if (cachedUrlLen < inputUrlLen) {
                String tmp = inputUrl.substring(0, cachedUrlLen);
                char next = inputUrl.charAt(cachedUrlLen);
                ret = tmp.equals(cachedUrl) && (next == '&' || next == '?');
            } else {
                // A stored URL longer than the input never matches.
                VelronoLog.d("hxdg", "not match,inputUrllen=" + inputUrlLen + ",cachedUrlLen=" + cachedUrlLen);
            }
        }

        return ret;
    }

    public static boolean isUrlContainsQuery(String url) {
        return getUrlQueryMarkPos(url) > 1;
    }

    /**
     * Returns the last '?' only when it comes after the last '/', otherwise 0; "a/b?x=1" gives 3
     * and "a?x/b" gives 0, and callers treat only values above 1 as a query.
     */
    public static int getUrlQueryMarkPos(String url) {
        int queryQustionMarkPosition = url.lastIndexOf('?');
        int queryDirectoryPosition = url.lastIndexOf('/');
        return ((queryQustionMarkPosition > queryDirectoryPosition) ? queryQustionMarkPosition : 0);
    }

    /**
     * Drops the query so that, for example, "a/b?x=1" and "a/b?x=1&t=2" both hash "a/b" and can
     * meet in equals.
     */
    private String getStringForHash(String string) {
        String strForHash = null;
        String validUrl = string;
        if (!isStrEmpty(validUrl)) {
            int queryQustionMarkPosition = getUrlQueryMarkPos(validUrl);
            if (queryQustionMarkPosition > 1) {
                strForHash = validUrl.substring(0, queryQustionMarkPosition);
            } else {
                strForHash = validUrl;
            }
        }
        return strForHash;
    }

    /**
     * Lower-casing here makes both hashing and equals ignore case in the original URL.
     */
    private String getValidString(String origin) {
        String ret = null;
        if (!isStrEmpty(origin)) {
            ret = origin.trim();
            if (!isStrEmpty(ret)) {
                ret = ret.toLowerCase();
            } else {
                ret = null;
            }
        }
        return ret;
    }

    private Boolean isStrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
