/*
 * Reads cached image files off the caller's thread and reports results through the abstract
 * onSuccess and onFail, which a subclass implements. addRequest first checks that the key exists,
 * then queues a RequestFutureTask on a fixed pool of five threads whose queue is ordered by
 * Request.compareTo; saveData writes bytes on the same pool. Queue changes are made while holding
 * the executor's lock, and a queued request can be withdrawn through onRequestCancel before it
 * runs.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;

import com.velrono.android.basicarc.util.imageloader.cache.FileDataWrapper;
import com.velrono.android.basicarc.util.imageloader.cache.ImageDiskCache;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.basicarc.util.imageloader.model.Request;
import com.velrono.android.basicarc.util.imageloader.model.RequestFutureTask;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//在线程池中完成硬盘缓存读操作和对外回调
public abstract class DiskCacheWorker {
    private ThreadPoolExecutor mCacheExecutor;
    private final ImageDiskCache mDiskCache;

    /**
     * Core and maximum size are both this value, so the pool never grows past five threads, and
     * the keep-alive of 0 only applies to threads above core, of which there are none.
     */
    private static final int DEFAULT_CACHE_THREAD_POOL_SIZE = 5;

    abstract void onSuccess(final Request<?> request, final FileDataWrapper data);
    abstract void onFail(final Request<?> request, final ImageError error);

    public DiskCacheWorker(Context context) {
        mDiskCache = ImageDiskCache.getInstance(context);
        // The queue starts at capacity 64, but PriorityBlockingQueue grows without bound, so tasks
        // are never rejected for a full queue.
        mCacheExecutor =  new ThreadPoolExecutor(DEFAULT_CACHE_THREAD_POOL_SIZE, DEFAULT_CACHE_THREAD_POOL_SIZE, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(
                64, new Comparator<Runnable>() {
            @Override
            public int compare(Runnable o1, Runnable o2) {
                int result = 0;
                // Only two RequestFutureTasks are ordered; any other Runnable, such as a saveData
                // write, compares equal to everything, so its place among requests is not fixed.
                if (o1 instanceof RequestFutureTask && o2 instanceof RequestFutureTask) {
                    Request r1 = ((RequestFutureTask) o1)
                            .getRequest();
                    Request r2 = ((RequestFutureTask) o2)
                            .getRequest();
                    result = r1.compareTo(r2);
                }
                return result;
            }
        }));
    }

    public void stop() {
        // shutdown lets queued and running tasks finish, but later addRequest or saveData calls
        // fail with RejectedExecutionException under the default handler.
        mCacheExecutor.shutdown();
    }

    public void addRequest(final Request<?> request) {
        // A miss fails at once on the caller's thread with DISK_ERROR, and no task is queued.
        if (!isInDiskCache(request.getDiskCacheKey())) {
            onFail(request, new ImageError(ImageError.Type.DISK_ERROR));
            return;
        }
        request.addMarker("add-to-disk-cache-executor");
        Callable<FileDataWrapper> callable = new Callable<FileDataWrapper>() {

            @Override
            public FileDataWrapper call() {
                // Disk reads run at background thread priority.
                android.os.Process
                        .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);//设置线程优先级

                request.addMarker("disk-cache-worker-call");
                return mDiskCache.getFile(request.getDiskCacheKey());
            }
        };
        RequestFutureTask<FileDataWrapper> futureTask = new RequestFutureTask<FileDataWrapper>(
                callable, request) {
            @Override
            protected void done() {
                // done() runs once the task completes; an ExecutionException or interrupt leaves
                // data null, which is reported as DISK_ERROR just like a missing file.
                super.done();
                FileDataWrapper data = null;
                try {
                    data = get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    onFail(request, new ImageError(ImageError.Type.DISK_ERROR));
                } else {
                    onSuccess(request, data);
                }
            }

            @Override
            public boolean onRequestCancel() {
                boolean success = false;
                // remove succeeds only while the task still waits in the queue; a task already
                // running is not stopped, and only a removed task is reported as CANCEL_ERROR.
                synchronized (mCacheExecutor) {
                    success = mCacheExecutor.remove(this);
                }
                if (success) {
                    request.addMarker("disk-cache-executor-canceled");
                    onFail(request, new ImageError(ImageError.Type.CANCEL_ERROR));
                }
                return success;
            }
        };

        synchronized (mCacheExecutor) {
            // execute keeps the RequestFutureTask itself as the queued Runnable, so the comparator
            // can read its Request.
            mCacheExecutor.execute(futureTask);
        }
    }

    public boolean isInDiskCache(String key) {
        // False when the cache instance is null, so addRequest then reports DISK_ERROR.
        return mDiskCache != null && mDiskCache.isExist(key);
    }

    public void saveData(final String key, final byte[] data){
        synchronized (mCacheExecutor) {
            // The write happens later on a pool thread; the caller is not told when it ends or
            // whether it succeeded.
            mCacheExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mDiskCache.put(key,data);
                }
            });
        }
    }
}
