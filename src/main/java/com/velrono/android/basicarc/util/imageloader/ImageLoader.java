/*
 * Serves image loads from the main thread through one static instance that owns a memory cache, a
 * bitmap pool and a request dispatcher, all set up in the constructor. loadImageData first tries
 * the memory cache. On a miss it attaches the job to an in-flight ImageRequest with the same
 * request key, or creates and dispatches a new one. When a request completes, its listener removes
 * it from the in-flight map and stores bitmap results in the memory cache under a key that ignores
 * the disk and remote flags. isInCache checks that same memory key and then the disk cache.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.velrono.android.basicarc.util.imageloader.bitmap_recycle.BitmapPool;
import com.velrono.android.basicarc.util.imageloader.bitmap_recycle.LruBitmapPool;
import com.velrono.android.basicarc.util.imageloader.cache.ImageDiskCache;
import com.velrono.android.basicarc.util.imageloader.cache.MemoryCache;
import com.velrono.android.basicarc.util.imageloader.cache.MemorySizeCalculator;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.model.ImageRequest;
import com.velrono.android.basicarc.util.imageloader.model.Request;
import com.velrono.android.basicarc.util.imageloader.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {

    /**
     * Created by getInstance with the first context passed and dropped by stop; later contexts are
     * ignored while it exists.
     */
    private static ImageLoader mInstance;

    private MemoryCache mMemoryCache;
    private BitmapPool mBitmapPool;
    private RequestDispatcher mRequestDispatcher;//module 逻辑处理模块
    //运行中的异步任务.
    private final Map<String, ImageRequest> mFightingRequestsMap = new HashMap<>();
    public static final String TAG = "velrono_image";
    /**
     * Keeps GIF request keys distinct even when two are built within the same millisecond.
     */
    private AtomicInteger mGifCounter = new AtomicInteger();

    private ImageLoader(Context context) {
        // The 0.0625 fraction is given to MemorySizeCalculator, and both the pool size and the
        // cache size below are read from it.
        MemorySizeCalculator calculator = MemorySizeCalculator.build(context, 0.0625f);//此值影响对memory pool的分配大小
        mBitmapPool = new LruBitmapPool(calculator.getBitmapPoolSize());
        mMemoryCache = new MemoryCache(calculator.getMemoryCacheSize(), mBitmapPool);
        mRequestDispatcher = new RequestDispatcher(context);
        mRequestDispatcher.start();
    }

    public static ImageLoader getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoader(context);
        }
        return mInstance;
    }

    /**
     * Stops the dispatcher and forgets the instance, so the next getInstance builds new caches and
     * a new dispatcher.
     */
    public void stop() {
        mRequestDispatcher.stop();
        mInstance = null;
    }

    /**
     * 加载图片
     */
    public void loadImageData(final String url, ImageRequestConfig requestConfig, ImageJob.StateListener listener) {
        // A null or empty url returns before the job exists, so the listener gets no callback at
        // all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Log.d(TAG, "loadImageData url = " + url);

        // The in-flight map is a plain HashMap, and this check keeps every load that gets past the
        // url check on the main thread.
        throwIfNotOnMainThread();
        if (requestConfig == null) {
            requestConfig = new ImageRequestConfig();
        }
        final String memoryCacheKey = getMemoryCacheKey(url, requestConfig);//只用于在ui线程store or get memory

        final String requestCacheKey = getRequestCacheKey(url, requestConfig);//用于相同任务的组合.

        // Each call gets its own job, so several callers asking for one URL each receive their own
        // callbacks while sharing one request.
        ImageJob imageJob = new ImageJob(url);
        imageJob.setStateListener(listener);
        imageJob.start();
        // On a hit the listener gets onStart and then onSuccess synchronously with immediate set
        // to true, and no request is created.
        if (requestConfig.isCanGetFromMemory()) {

            ImageData data = mMemoryCache.get(memoryCacheKey);
            if (data != null) {
                Log.d(TAG, "git it from memory suc");
                imageJob.success(Response.success(data), true);
                return;
            }
        }
        //获取该url这次的请求任务.无论network,或者磁盘读
        //通过相同的requestCacheKey来复用request
        if (mFightingRequestsMap.containsKey(requestCacheKey)) {
            // When joining an existing request, the job is only added as a child; no new listener
            // is set and nothing is dispatched.
            ImageRequest req = mFightingRequestsMap.get(requestCacheKey);
            req.addChildTask(imageJob);
        } else {
            //        构建request实例
            ImageRequest newReq = new ImageRequest(url, requestConfig, mBitmapPool);
            //            放到运行mapper
            mFightingRequestsMap.put(requestCacheKey, newReq);
            // The map entry exists before dispatch, so an identical load arriving before
            // completion joins this request.
            newReq.addChildTask(imageJob);
            //            构建回调listener
            setRequestListener(newReq, requestCacheKey, memoryCacheKey);
            //            加入到reqdispatcher的processing queue../
            mRequestDispatcher.add(newReq);
        }

    }

    /**
     * Runs on completion in either outcome. The request always leaves the in-flight map, but only
     * successful BITMAP results enter the memory cache, so GIF results are never cached here.
     */
    public void setRequestListener(final ImageRequest request, final String requestCacheKey, final String memoryCacheKey) {
        request.setListener(new ImageRequest.Listener() {
            @Override
            public void onComplete(boolean success, Response<ImageData> response) {
                mFightingRequestsMap.remove(requestCacheKey);
                if (!success) {
                    return;
                }
                if (response.result.getType() == ImageData.Type.BITMAP) {
                    mMemoryCache.put(memoryCacheKey, response.result);
                }
            }
        });
    }


    /**
     * For example, width 200, height 100 and a scale type with ordinal 1 give #W200#H100#S1
     * followed by the url. The disk and remote flags are left out, so one cached result serves any
     * later load with the same size and scale.
     */
    public String getMemoryCacheKey(String url, ImageRequestConfig requestConfig) {
        StringBuilder result = new StringBuilder(url.length() + 12);
        return result.append("#W").append(requestConfig.getReqWidth())
                .append("#H").append(requestConfig.getReqHeight())
                .append("#S").append(requestConfig.getScaleType().ordinal())
                .append(url)
                .toString();
    }

    /**
     * Adds the disk and remote flags as #D and #R so that requests allowed to use different
     * sources are not merged; for example true and false give #Dtrue#Rfalse before the url.
     */
    private String getRequestCacheKey(String url, ImageRequestConfig requestConfig) {
        StringBuilder result = new StringBuilder(url.length() + 12)
                .append("#W").append(requestConfig.getReqWidth())
                .append("#H").append(requestConfig.getReqHeight())
                .append("#S").append(requestConfig.getScaleType().ordinal())
                .append("#D").append(requestConfig.isCanGetFromDisk())
                .append("#R").append(requestConfig.isCanGetFromRemote())
                .append(url);
        if (url.endsWith(".gif")) {
            //gif请求不合并,每次生成唯一的key
            result.append(String.valueOf(System.currentTimeMillis()) + mGifCounter.incrementAndGet());
        }
        return result.toString();
    }

    /**
     * Compares loopers, so a thread with no looper, where myLooper returns null, also throws.
     */
    private void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be from the main thread.");
        }
    }

    /**
     * Only checks whether the image is present; it loads and starts nothing. The disk lookup uses
     * the hashed url alone, so any size or config matches on disk, while memory needs the exact
     * size and scale key.
     */
    public boolean isInCache(Context context, String url, ImageRequestConfig requestConfig) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (requestConfig == null) {
            requestConfig = ImageRequestConfig.deFaultConfig();
        }
        String memoryCacheKey = getMemoryCacheKey(url, requestConfig);
        boolean isCached = mMemoryCache.contains(memoryCacheKey);
        if (!isCached) {
            isCached = ImageDiskCache.getInstance(context).isExist(Request.hashKeyForDisk(url));
        }
        return isCached;
    }

}
