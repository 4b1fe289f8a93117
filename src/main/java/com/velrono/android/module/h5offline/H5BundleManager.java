package com.velrono.android.module.h5offline;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.scripts.IncUpdateScript;
import com.velrono.browsercore.CompactWebResourceResponse;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Offline H5 bundle: pages' resources downloaded ahead (script dir "offline_cache", unpacked by
 * IncUpdateTask into its "__using" folder) and answered from disk instead of the network. The
 * bundle's index.json is
 * {"version": "...", "files": {"url": "file name", ...}}; each file holds a whole stored HTTP
 * response (status line, headers, blank line, body). URLs match as {@link UrlString} does (no
 * case, a cached URL without query matches the same URL with one).
 */
public class H5BundleManager {
    private static final String DIR_KEY = "offline_cache";
    private static final String INDEX_FILE = "index.json";
    private static H5BundleManager sInstance;

    private final Map<UrlString, String> mFiles = new LinkedHashMap<>();
    private String mCurVersion;
    private boolean mOfflineCacheEnable;

    public static synchronized H5BundleManager getInstance() {
        if (sInstance == null) {
            sInstance = new H5BundleManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        loadIndex(null);
    }

    /**
     * Loads a newly downloaded bundle; false (the caller then deletes it) when its index is missing
     * or is not of the given version.
     */
    public synchronized boolean re_init(String version) {
        return loadIndex(version);
    }

    private synchronized boolean loadIndex(String expectedVersion) {
        mFiles.clear();
        mCurVersion = null;
        mOfflineCacheEnable = false;
        String content = FileUtil.readStringFromFile(new File(usingDir(), INDEX_FILE).getPath());
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            String version = json.optString("version", null);
            if (expectedVersion != null && !expectedVersion.equals(version)) {
                return false;
            }
            JSONObject files = json.optJSONObject("files");
            if (files != null) {
                Iterator<String> keys = files.keys();
                while (keys.hasNext()) {
                    String url = keys.next();
                    mFiles.put(new UrlString(url), files.optString(url));
                }
            }
            mCurVersion = version;
            mOfflineCacheEnable = true;
            return true;
        } catch (Exception e) {
            VelronoLog.d("h5offline", "bad index: " + e);
            return false;
        }
    }

    private static File usingDir() {
        return new File(ScriptFiles.getDirPath(DIR_KEY), IncUpdateScript.USING_DIR);
    }

    public synchronized String getCurVersion() {
        return mCurVersion;
    }

    public synchronized void setOfflineCacheEnable(boolean enable) {
        mOfflineCacheEnable = enable;
    }

    public synchronized boolean isOfflineCacheEnable() {
        return mOfflineCacheEnable;
    }

    public synchronized void clear() {
        mFiles.clear();
        mCurVersion = null;
        mOfflineCacheEnable = false;
    }

    /**
     * The cached entry matching the URL: the cached URL is asked whether the page's URL is one of
     * its own (UrlString.equals takes the argument as the page's URL).
     */
    private String findFile(UrlString input) {
        for (Map.Entry<UrlString, String> entry : mFiles.entrySet()) {
            UrlString cached = entry.getKey();
            if (cached.hashCode() == input.hashCode() && cached.equals(input)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The stored answer for a URL, or null when the cache is off, the URL is not in the bundle or
     * its file is unreadable.
     */
    public CompactWebResourceResponse getResponse(String url) {
        String fileName;
        synchronized (this) {
            if (!mOfflineCacheEnable || TextUtils.isEmpty(url)) {
                return null;
            }
            fileName = findFile(new UrlString(url));
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(usingDir(), fileName);
        if (!file.isFile()) {
            return null;
        }
        InputStream head = null;
        try {
            head = new FileInputStream(file);
            HttpResponse response = HttpResponse.parse(head);
            InputStream body = new FileInputStream(file);
            long skipped = body.skip(response.getContentStart());
            if (skipped != response.getContentStart()) {
                body.close();
                return null;
            }
            String charset = response.getCharset();
            return new CompactWebResourceResponse(response.getContentType(),
                    TextUtils.isEmpty(charset) ? "UTF-8" : charset, body);
        } catch (IOException | IllegalArgumentException e) {
            VelronoLog.d("h5offline", "bad cached response " + fileName + ": " + e);
            return null;
        } finally {
            if (head != null) {
                try {
                    head.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
