package com.velrono.android.basicarc.util.loader;

import android.graphics.Bitmap;

/**
 * What one Loader run fetches and whom it tells: the URL (key), the cache folder (dir), how long
 * a cached file stays good (expiringIn ms, 0 or less: for ever), the expected md5, the size
 * level (scale 1..3, see Loader), whether only the caches may be used, and the two listeners
 * (ImageData and plain Bitmap forms).
 */
public class Property {
    public String key;
    public String dir;
    public long expiringIn;
    public String md5;
    public int scale = 3;
    public boolean cacheOnly;
    public Loader.IDisplayImgEvent iLoaderEvent;
    public Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> iLoaderEventOuter;

    public Property copy() {
        Property p = new Property();
        p.key = key;
        p.dir = dir;
        p.expiringIn = expiringIn;
        p.md5 = md5;
        p.scale = scale;
        p.cacheOnly = cacheOnly;
        p.iLoaderEvent = iLoaderEvent;
        p.iLoaderEventOuter = iLoaderEventOuter;
        return p;
    }
}
