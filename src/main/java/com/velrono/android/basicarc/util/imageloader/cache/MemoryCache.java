/*
 * Keeps decoded ImageData in a size-bounded LRU keyed by string, with weight taken from each
 * item's computeSize. Null keys and values are rejected on put. Null keys miss on get and
 * contains. When a recyclable bitmap is evicted and not yet recycled, it is handed to the shared
 * BitmapPool for reuse rather than dropped.
 */
package com.velrono.android.basicarc.util.imageloader.cache;

import android.graphics.Bitmap;

import com.velrono.android.basicarc.util.imageloader.bitmap_recycle.BitmapPool;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;

public class MemoryCache {
    private LruCache<String, ImageData> mLruCache;
    private BitmapPool mBitmapPool;

    public MemoryCache(int maxSize, BitmapPool bitmapPool) {
        mBitmapPool = bitmapPool;
        mLruCache = new LruCache<String, ImageData>(maxSize) {
            @Override
            protected int getSize(ImageData imageData) {
                // maxSize is measured in the same units computeSize returns; a null value weighs
                // nothing.
                return imageData == null ? 0 : imageData.computeSize();
            }

            @Override
            protected void onItemEvicted(String key, ImageData imageData) {
                // GIF data and non-recyclable items are simply dropped on eviction; only live
                // bitmaps reach the pool.
                if (imageData.isRecyclable() && imageData.getType() == ImageData.Type.BITMAP) {
                    Bitmap bmp = (Bitmap) imageData.getData();
                    if (!bmp.isRecycled()) {
                        mBitmapPool.put(bmp);
                    }
                }
            }
        };
    }

    /**
     * put key and imageData
     *
     * @param imageData data to put
     */
    public void put(String key, ImageData imageData) {
        if (imageData == null || key == null) {
            return;
        }
        mLruCache.put(key, imageData);
    }

    public ImageData get(String key) {
        return key == null ? null : mLruCache.get(key);
    }

    public boolean contains(String key){
        return key == null ? false : mLruCache.contains(key);
    }

    public void clear() {
        mLruCache.clearMemory();
    }
}
