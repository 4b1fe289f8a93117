package com.velrono.android.basicarc.manager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value cache on disk: one file per key in a folder, holding a text or a serialized
 * object.
 */
public class FileCache {

    private static final Map<String, FileCache> sCaches = new HashMap<String, FileCache>();

    private final File mDir;

    private FileCache(File dir) {
        mDir = dir;
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    /** The app's default cache (folder "FileCache" in the cache dir). */
    public static FileCache get(Context context) {
        return get(new File(context.getCacheDir(), "FileCache"));
    }

    public static synchronized FileCache get(File dir) {
        String key = dir.getAbsolutePath();
        FileCache cache = sCaches.get(key);
        if (cache == null) {
            cache = new FileCache(dir);
            sCaches.put(key, cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /** Stores a text, or a Serializable object; null removes the key. */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            if (value instanceof String) {
                out.write(((String) value).getBytes("UTF-8"));
            } else if (value instanceof Serializable) {
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(value);
                oos.flush();
            } else {
                throw new IOException("not serializable: " + value.getClass().getName());
            }
        } catch (IOException e) {
            file(key).delete();
        } finally {
            close(out);
        }
    }

    /** The text stored under key, or null. */
    public synchronized String getAsString(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** The object stored under key, or null if there is none or it cannot be read. */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /** Removes every key. */
    public synchronized void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
