package com.velrono.android.basicarc.util.imageloader.cache;

import android.content.Context;

/**
 * Splits a fraction of the app's heap between the decoded-image memory cache (two thirds) and
 * the bitmap pool (one third).
 */
public class MemorySizeCalculator {

    private final int mMemoryCacheSize;
    private final int mBitmapPoolSize;

    private MemorySizeCalculator(int total) {
        mBitmapPoolSize = total / 3;
        mMemoryCacheSize = total - mBitmapPoolSize;
    }

    public static MemorySizeCalculator build(Context context, float fraction) {
        long total = (long) (Runtime.getRuntime().maxMemory() * fraction);
        return new MemorySizeCalculator((int) Math.min(total, Integer.MAX_VALUE));
    }

    public int getMemoryCacheSize() {
        return mMemoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return mBitmapPoolSize;
    }
}
