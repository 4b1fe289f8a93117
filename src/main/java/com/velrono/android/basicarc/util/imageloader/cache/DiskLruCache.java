package com.velrono.android.basicarc.util.imageloader.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Files in one directory, one per key and value index ("key.0"), bounded in total bytes; the
 * least recently used entries are deleted first. Order of use survives restarts through the
 * files' modification times. Writes go to a ".tmp" file and become the entry on commit.
 */
public class DiskLruCache {

    private final File mDirectory;
    private final int mValueCount;
    private final long mMaxSize;
    private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<String, Long>(16, 0.75f, true);
    private long mSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        mDirectory = directory;
        mValueCount = valueCount;
        mMaxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    private void readEntries() {
        File[] files = mDirectory.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : list) {
            String name = f.getName();
            if (name.endsWith(".tmp")) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0) {
                continue;
            }
            String key = name.substring(0, dot);
            Long old = mEntries.get(key);
            mEntries.put(key, (old == null ? 0 : old) + f.length());
            mSize += f.length();
        }
    }

    private File file(String key, int index) {
        return new File(mDirectory, key + "." + index);
    }

    public synchronized boolean isExist(String key) {
        if (!mEntries.containsKey(key)) {
            return false;
        }
        for (int i = 0; i < mValueCount; i++) {
            if (!file(key, i).exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A snapshot of the entry, or null when it is missing.
     */
    public synchronized Snapshot get(String key) throws IOException {
        if (!isExist(key)) {
            return null;
        }
        mEntries.get(key);
        long now = System.currentTimeMillis();
        FileInputStream[] streams = new FileInputStream[mValueCount];
        try {
            for (int i = 0; i < mValueCount; i++) {
                File f = file(key, i);
                f.setLastModified(now);
                streams[i] = new FileInputStream(f);
            }
        } catch (FileNotFoundException e) {
            for (FileInputStream s : streams) {
                if (s != null) {
                    s.close();
                }
            }
            return null;
        }
        return new Snapshot(streams);
    }

    public Editor edit(String key) {
        return new Editor(key);
    }

    private synchronized void completeEdit(String key, boolean success) {
        long total = 0;
        for (int i = 0; i < mValueCount; i++) {
            File tmp = new File(mDirectory, key + "." + i + ".tmp");
            File dst = file(key, i);
            if (success && tmp.exists()) {
                dst.delete();
                tmp.renameTo(dst);
            } else {
                tmp.delete();
            }
            total += dst.length();
        }
        Long old = mEntries.remove(key);
        if (old != null) {
            mSize -= old;
        }
        if (success || total > 0) {
            mEntries.put(key, total);
            mSize += total;
        }
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
        while (mSize > mMaxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            it.remove();
            mSize -= eldest.getValue();
            for (int i = 0; i < mValueCount; i++) {
                file(eldest.getKey(), i).delete();
            }
        }
    }

    /**
     * Open streams on an entry's values; the reader closes them.
     */
    public static final class Snapshot {
        private final FileInputStream[] mStreams;

        private Snapshot(FileInputStream[] streams) {
            mStreams = streams;
        }

        public InputStream getInputStream(int index) {
            return mStreams[index];
        }
    }

    /**
     * Writes the values of one entry; commit makes them the entry, abort drops them.
     */
    public final class Editor {
        private final String mKey;

        private Editor(String key) {
            mKey = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(new File(mDirectory, mKey + "." + index + ".tmp"));
        }

        public void commit() {
            completeEdit(mKey, true);
        }

        public void abort() {
            completeEdit(mKey, false);
        }
    }
}
