package com.velrono.android.basicarc.util.imageloader.model;

import android.util.Log;

import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.cache.FileDataWrapper;

import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One load of a URL through the disk cache and the network. Requests run by priority, then in
 * the order they were made; a cancel also withdraws the request from the disk queue.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final String mUrl;
    private final int mSequence = SEQUENCE.incrementAndGet();
    private ImageRequestConfig mConfig;
    private ImageRequestConfig.Priority mPriority = ImageRequestConfig.Priority.NORMAL;
    private RequestFutureTask<?> mFutureTask;
    private boolean mFinished;
    protected boolean mCanceled;

    public Request(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setConfig(ImageRequestConfig config) {
        mConfig = config;
    }

    public ImageRequestConfig getRequestConfig() {
        return mConfig;
    }

    public void setPriority(ImageRequestConfig.Priority priority) {
        mPriority = priority == null ? ImageRequestConfig.Priority.NORMAL : priority;
    }

    public ImageRequestConfig.Priority getPriority() {
        return mPriority;
    }

    void setFutureTask(RequestFutureTask<?> task) {
        mFutureTask = task;
    }

    public String getDiskCacheKey() {
        return hashKeyForDisk(mUrl);
    }

    public void addMarker(String marker) {
        if (VelronoConfig.isDebug) {
            Log.d("velrono_image", marker + " " + mUrl);
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Marks an unfinished request cancelled and withdraws it from the disk queue if still there.
     */
    public boolean cancel() {
        if (mFinished || mCanceled) {
            return mCanceled;
        }
        mCanceled = true;
        addMarker("canceled");
        if (mFutureTask != null) {
            mFutureTask.onRequestCancel();
        }
        return mCanceled;
    }

    public void success(Response<T> response) {
        mFinished = true;
        addMarker("success");
    }

    public void fail(ImageError error) {
        mFinished = true;
        addMarker("fail " + (error == null ? "" : error.type));
    }

    public abstract Response<T> parseNetworkResponse(byte[] data);

    public abstract Response<T> parseDiskResponse(FileDataWrapper wrapper);

    @Override
    public int compareTo(Request<T> other) {
        int byPriority = other.mPriority.ordinal() - mPriority.ordinal();
        return byPriority != 0 ? byPriority : mSequence - other.mSequence;
    }

    /**
     * md5 hex of the URL, a safe file name for the disk cache.
     */
    public static String hashKeyForDisk(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
