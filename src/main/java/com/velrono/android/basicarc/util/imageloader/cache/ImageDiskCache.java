/*
 * Stores raw image bytes in a singleton on-disk LRU cache capped at 100 MiB. Each key holds a
 * single value, always read and written at index 0. The directory is on external storage when it
 * is mounted and in the app cache directory otherwise. If opening the cache fails, mDiskLruCache
 * stays null. Every public method then acts as a miss or a no-op instead of throwing. IOExceptions
 * are printed and swallowed, so callers see null or false rather than an error.
 */
package com.velrono.android.basicarc.util.imageloader.cache;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.imageloader.ImageDecoder;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageDiskCache {

    private static volatile ImageDiskCache instance;
    /**
     * Passed to DiskLruCache.open as the app version; one value slot per entry matches the index 0
     * used below.
     */
    private static final int VERSION = 1;
    private static final int VALUE_COUNT = 1;

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; the int product fits without overflow before widening
     * to long.
     */
    private static final long CACHE_MAX_SIZE = 100 * 1024 * 1024;
    private DiskLruCache mDiskLruCache;

    /**
     * Double-checked locking on a volatile field; only the first caller's context is used to pick
     * the directory.
     */
    public static ImageDiskCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageDiskCache.class) {
                if (instance == null) {
                    instance = new ImageDiskCache(context);
                }
            }
        }
        return instance;
    }

    private ImageDiskCache(Context context) {
        File dir = getDiskCacheFile(context, VelronoConfig.VELRONO_CACHE_NAME + "/_permanete_");
        Log.d("velrono_image", "diskLruCache dir = " + dir.getPath());
        try {
            long millisStart = SystemClock.elapsedRealtime();
            // Opening may take a while to generate the journal, hence the elapsed-time log around
            // it.
            mDiskLruCache = DiskLruCache.open(dir, VERSION, VALUE_COUNT, CACHE_MAX_SIZE);
            //在create LruDiskCache时，以下详细打印了create所需要花费的时间
            long millisEnd = SystemClock.elapsedRealtime();
            Log.d("velrono_image", "journal file generage time  = " + (millisEnd - millisStart));
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("velrono_image", "DiskLruCache create failed!!!");
        }
    }

    /**
     * Returns null on a miss, when the cache is unavailable, or on IOException.
     */
    public FileDataWrapper getFile(String key) {
        FileDataWrapper wrapper = null;
        if (mDiskLruCache == null) {
            return wrapper;
        }
        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            // A second, independent snapshot is opened so one stream goes to type detection while
            // the other is wrapped for the caller untouched.
            DiskLruCache.Snapshot snapshotType = mDiskLruCache.get(key);
            if (snapshot == null || snapshotType == null) {
                return wrapper;
            }
            ImageData.Type type = ImageDecoder.getImageType((FileInputStream) snapshotType.getInputStream(0));
            wrapper = new FileDataWrapper(type, (FileInputStream) snapshot.getInputStream(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wrapper;
    }

    /**
     * Reads the whole entry into memory in 4096-byte chunks until read returns -1. Returns null on
     * a miss, a missing cache or a read error.
     */
    public byte[] get(String key) {
        if (mDiskLruCache == null) {
            return null;
        }

        byte[] bytes = null;
        ByteArrayOutputStream byteStream = null;
        InputStream inputStream = null;

        try {
            DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
            if (snapshot != null) {
                byteStream = new ByteArrayOutputStream();
                inputStream = snapshot.getInputStream(0);
                byte[] temp = new byte[4096];
                while (true) {
                    int len = inputStream.read(temp, 0, temp.length);
                    if (len == -1) {
                        break;
                    }
                    byteStream.write(temp, 0, len);
                }
                bytes = byteStream.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteStream != null) {
                    byteStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    /**
     * A null editor means no write is done. Data is committed only if every byte was written;
     * otherwise abort keeps a partial entry from being published.
     */
    public void put(String key, byte[] bytes) {
        if (mDiskLruCache != null) {
            try {
                DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                if (editor != null) {
                    OutputStream os = editor.newOutputStream(0);
                    if (writeData(bytes, os)) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always closes the stream, even on failure. A null stream yields false, which makes put abort
     * the edit.
     */
    private boolean writeData(byte[] bytes, OutputStream outputStream) {
        boolean success = false;
        if (outputStream != null) {
            try {
                outputStream.write(bytes);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    private File getDiskCacheFile(Context context, String cacheName) {
        final String cachePath;
        //若SDCard已ready并拥有读写权限，则优先使用外部存储作为缓存存储处
        final String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + cacheName);
    }

    /**
     * False both for a missing key and when the cache could not be opened.
     */
    public boolean isExist(String key){
       return mDiskLruCache != null && mDiskLruCache.isExist(key);
    }
}
