package com.velrono.android.basicarc.util.imageloader.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used map bounded by the summed getSize of its values; values pushed out or
 * replaced go to onItemEvicted.
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> mMap = new LinkedHashMap<K, V>(16, 0.75f, true);
    private final int mMaxSize;
    private int mSize;

    public LruCache(int maxSize) {
        mMaxSize = maxSize;
    }

    protected int getSize(V value) {
        return 1;
    }

    protected void onItemEvicted(K key, V value) {
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized boolean contains(K key) {
        return mMap.containsKey(key);
    }

    public synchronized V put(K key, V value) {
        int size = getSize(value);
        if (size > mMaxSize) {
            onItemEvicted(key, value);
            return null;
        }
        V old = mMap.put(key, value);
        mSize += size;
        if (old != null) {
            mSize -= getSize(old);
            if (old != value) {
                onItemEvicted(key, old);
            }
        }
        trimToSize(mMaxSize);
        return old;
    }

    public synchronized void clearMemory() {
        trimToSize(0);
    }

    private void trimToSize(int size) {
        Iterator<Map.Entry<K, V>> it = mMap.entrySet().iterator();
        while (mSize > size && it.hasNext()) {
            Map.Entry<K, V> eldest = it.next();
            it.remove();
            mSize -= getSize(eldest.getValue());
            onItemEvicted(eldest.getKey(), eldest.getValue());
        }
    }
}
