package com.velrono.android.basicarc.util.imageloader.bitmap_recycle;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Bitmap pool bounded in bytes; when full, the bitmaps put longest ago are recycled.
 */
public class LruBitmapPool implements BitmapPool {

    private final int mMaxSize;
    private int mSize;
    private final LinkedHashMap<String, LinkedList<Bitmap>> mGroups = new LinkedHashMap<String, LinkedList<Bitmap>>(16, 0.75f, true);

    public LruBitmapPool(int maxSize) {
        mMaxSize = maxSize;
    }

    private static String key(int width, int height, Bitmap.Config config) {
        return width + "x" + height + ":" + config;
    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return;
        }
        int size = bitmap.getAllocationByteCount();
        if (size > mMaxSize) {
            bitmap.recycle();
            return;
        }
        String key = key(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        LinkedList<Bitmap> group = mGroups.get(key);
        if (group == null) {
            group = new LinkedList<Bitmap>();
            mGroups.put(key, group);
        }
        group.add(bitmap);
        mSize += size;
        trimToSize(mMaxSize);
    }

    @Override
    public synchronized Bitmap get(int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        LinkedList<Bitmap> group = mGroups.get(key(width, height, config));
        if (group == null || group.isEmpty()) {
            return null;
        }
        Bitmap bitmap = group.removeLast();
        mSize -= bitmap.getAllocationByteCount();
        bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    @Override
    public synchronized void clearMemory() {
        trimToSize(0);
    }

    private void trimToSize(int size) {
        Iterator<Map.Entry<String, LinkedList<Bitmap>>> it = mGroups.entrySet().iterator();
        while (mSize > size && it.hasNext()) {
            LinkedList<Bitmap> group = it.next().getValue();
            while (mSize > size && !group.isEmpty()) {
                Bitmap b = group.removeFirst();
                mSize -= b.getAllocationByteCount();
                b.recycle();
            }
            if (group.isEmpty()) {
                it.remove();
            }
        }
    }
}
