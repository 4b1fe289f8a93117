package com.velrono.android.basicarc.util.imageloader.bitmap_recycle;

import android.graphics.Bitmap;

/**
 * Bitmaps no longer shown, kept for reuse as decode targets (inBitmap).
 */
public interface BitmapPool {
    void put(Bitmap bitmap);

    /**
     * A cleared pooled bitmap of exactly that size and config, or null.
     */
    Bitmap get(int width, int height, Bitmap.Config config);

    void clearMemory();
}
