package com.velrono.android.basicarc.util.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.VelronoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One fetch of the old image loader: memory cache, then the cached file (while not expired), then
 * the network (the file is saved, checked against the md5 if one is given). The listeners hear
 * start, finish and fail on the main thread; the Bitmap listener gets the bitmap of a still image.
 * scale 1..3 bounds a decoded bitmap's width to scale thirds of the screen width.
 */
public class Loader {

    /**
     * Start, finish and failure of a load, with the load's key.
     */
    public interface ILoaderEvent<P, R, F> {
        void loadStart(String id, P param);

        void loadFinish(String id, R result);

        void loadFail(String id, F defaultFile);
    }

    public interface IDisplayImgEvent extends ILoaderEvent<ImageData, ImageData, ImageData> {
    }

    private static final LruCache<String, ImageData> sMemoryCache =
            new LruCache<String, ImageData>((int) (Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, ImageData value) {
                    return Math.max(1, value.computeSize());
                }
            };
    private static OkHttpClient sClient;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final Property mProperty;

    public Loader(Context context, Property property) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mProperty = property;
    }

    public Property getProperty() {
        return mProperty;
    }

    /**
     * Widest bitmap to decode for this load, in pixels.
     */
    public int getMaxWidth(Context context) {
        int screen = VelronoApplication.SCREEN_WIDTH > 0 ? VelronoApplication.SCREEN_WIDTH
                : context.getResources().getDisplayMetrics().widthPixels;
        int scale = Math.max(1, Math.min(3, mProperty.scale));
        return screen * scale / 3;
    }

    public static File getCacheFile(Context context, String dir, String key) {
        File folder = new File(context.getCacheDir(), TextUtils.isEmpty(dir) ? "img" : dir);
        return new File(folder, Utils.md5(String.valueOf(key).getBytes()));
    }

    public static File getCacheFile(Context context, Property property) {
        return getCacheFile(context, property.dir, property.key);
    }

    public static ImageData getFromMemory(String key, int scale) {
        return key == null ? null : sMemoryCache.get(scale + "#" + key);
    }

    /**
     * Starts the load; the result comes through the property's listeners.
     */
    public void load(boolean useMemoryCache) {
        final String key = mProperty.key;
        notifyStart();
        if (TextUtils.isEmpty(key)) {
            notifyFail();
            return;
        }
        if (useMemoryCache) {
            ImageData cached = getFromMemory(key, mProperty.scale);
            if (cached != null) {
                notifyFinish(cached);
                return;
            }
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ImageData data = loadInBackground();
                if (data == null) {
                    notifyFail();
                } else {
                    sMemoryCache.put(mProperty.scale + "#" + key, data);
                    notifyFinish(data);
                }
            }
        });
    }

    private ImageData loadInBackground() {
        File file = getCacheFile(mContext, mProperty);
        boolean expired = mProperty.expiringIn > 0
                && System.currentTimeMillis() - file.lastModified() > mProperty.expiringIn;
        if (file.exists() && !expired) {
            ImageData data = CacheDecoderFactory.getDecoder(mContext, mProperty, this, file).decode(file);
            if (data != null) {
                return data;
            }
        }
        if (mProperty.cacheOnly) {
            return null;
        }
        byte[] bytes = download(mProperty.key);
        if (bytes == null || !LoaderUtil.validMD5(bytes, mProperty)) {
            return null;
        }
        ImageData data = CacheDecoderFactory.getDecoder(mContext, mProperty, this, bytes).decode(bytes);
        if (data != null) {
            save(file, bytes);
        }
        return data;
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        }
        return sClient;
    }

    private static byte[] download(String url) {
        try {
            Response response = client().newCall(new Request.Builder()
                    .url(NetworkUtils.toRequestUrl(url)).build()).execute();
            try {
                ResponseBody body = response.body();
                return response.isSuccessful() && body != null ? body.bytes() : null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            VelronoLog.w("Loader", "download failed: " + url + " " + e.getMessage());
            return null;
        }
    }

    private static void save(File file, byte[] bytes) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            file.delete();
        } finally {
            FileUtil.closeStream(out);
        }
    }

    private void notifyStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mProperty.iLoaderEvent != null) {
                    mProperty.iLoaderEvent.loadStart(mProperty.key, null);
                }
                if (mProperty.iLoaderEventOuter != null) {
                    mProperty.iLoaderEventOuter.loadStart(mProperty.key, null);
                }
            }
        });
    }

    private void notifyFinish(final ImageData data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mProperty.iLoaderEvent != null) {
                    mProperty.iLoaderEvent.loadFinish(mProperty.key, data);
                }
                if (mProperty.iLoaderEventOuter != null) {
                    Object obj = data.getData();
                    mProperty.iLoaderEventOuter.loadFinish(mProperty.key, obj instanceof Bitmap ? (Bitmap) obj : null);
                }
            }
        });
    }

    private void notifyFail() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mProperty.iLoaderEvent != null) {
                    mProperty.iLoaderEvent.loadFail(mProperty.key, null);
                }
                if (mProperty.iLoaderEventOuter != null) {
                    mProperty.iLoaderEventOuter.loadFail(mProperty.key, null);
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
