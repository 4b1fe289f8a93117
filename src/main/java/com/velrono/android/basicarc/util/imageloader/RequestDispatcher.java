package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.util.imageloader.cache.FileDataWrapper;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.basicarc.util.imageloader.model.ImageRequest;
import com.velrono.android.basicarc.util.imageloader.model.Request;
import com.velrono.android.basicarc.util.imageloader.model.Response;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * Runs image requests: the disk cache first, then (when allowed) the network, whose bytes are
 * saved to the disk cache. Decoding happens on the worker threads; outcomes reach the request on
 * the main thread.
 */
public class RequestDispatcher {

    private static final int NETWORK_THREADS = 4;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private DiskCacheWorker mDiskWorker;
    private ExecutorService mNetworkExecutor;
    private OkHttpClient mClient;

    public RequestDispatcher(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void start() {
        mClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        mNetworkExecutor = Executors.newFixedThreadPool(NETWORK_THREADS);
        mDiskWorker = new DiskCacheWorker(mContext) {
            @Override
            void onSuccess(Request<?> request, FileDataWrapper data) {
                ImageRequest imageRequest = (ImageRequest) request;
                Response<ImageData> response;
                try {
                    response = imageRequest.parseDiskResponse(data);
                } finally {
                    try {
                        data.getFileInputStream().close();
                    } catch (IOException e) {
                        // nothing left to read
                    }
                }
                if (response.isSuccess()) {
                    deliver(imageRequest, response);
                } else {
                    fetchOrFail(imageRequest, response.error);
                }
            }

            @Override
            void onFail(Request<?> request, ImageError error) {
                if (error.type == ImageError.Type.CANCEL_ERROR) {
                    deliver((ImageRequest) request, Response.<ImageData>error(error));
                } else {
                    fetchOrFail((ImageRequest) request, error);
                }
            }
        };
    }

    public void stop() {
        if (mDiskWorker != null) {
            mDiskWorker.stop();
        }
        if (mNetworkExecutor != null) {
            mNetworkExecutor.shutdown();
        }
    }

    public void add(ImageRequest request) {
        request.addMarker("add-to-dispatcher");
        if (request.getRequestConfig().isCanGetFromDisk()) {
            mDiskWorker.addRequest(request);
        } else {
            fetchOrFail(request, new ImageError(ImageError.Type.DISK_ERROR));
        }
    }

    private void fetchOrFail(final ImageRequest request, ImageError error) {
        if (request.isCanceled()) {
            deliver(request, Response.<ImageData>error(new ImageError(ImageError.Type.CANCEL_ERROR)));
            return;
        }
        if (!request.getRequestConfig().isCanGetFromRemote()) {
            deliver(request, Response.<ImageData>error(error));
            return;
        }
        mNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request.addMarker("network-fetch");
                byte[] bytes;
                try {
                    bytes = download(request.getUrl());
                } catch (IOException e) {
                    deliver(request, Response.<ImageData>error(new ImageError(e, ImageError.Type.NETWORK_ERROR)));
                    return;
                }
                mDiskWorker.saveData(request.getDiskCacheKey(), bytes);
                deliver(request, request.parseNetworkResponse(bytes));
            }
        });
    }

    private byte[] download(String url) throws IOException {
        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(NetworkUtils.toRequestUrl(url)).build();
        okhttp3.Response httpResponse = mClient.newCall(httpRequest).execute();
        try {
            ResponseBody body = httpResponse.body();
            if (!httpResponse.isSuccessful() || body == null) {
                throw new IOException("HTTP " + httpResponse.code() + " for " + url);
            }
            return body.bytes();
        } finally {
            httpResponse.close();
        }
    }

    private void deliver(final ImageRequest request, final Response<ImageData> response) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess() && !request.isCanceled()) {
                    request.success(response);
                } else {
                    request.fail(response.error != null ? response.error
                            : new ImageError(ImageError.Type.CANCEL_ERROR));
                }
            }
        });
    }
}
