/*
 * Loads one image URL and fans out the result to every ImageJob attached to it, plus an optional
 * Listener. Attached jobs each register a cancel hook. When the last one cancels, the whole
 * request cancels. Success and failure each notify all jobs, then clear the list so no job is
 * notified twice. Decoding either network bytes or a disk-cache file wraps the result in a
 * Response. Null or empty images become PARSE_ERROR, and OutOfMemoryError becomes
 * PARSE_OUT_MEMORY_ERROR.
 */
package com.velrono.android.basicarc.util.imageloader.model;

import com.velrono.android.basicarc.util.imageloader.ImageDecoder;
import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;
import com.velrono.android.basicarc.util.imageloader.bitmap_recycle.BitmapPool;
import com.velrono.android.basicarc.util.imageloader.cache.FileDataWrapper;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;

import java.util.ArrayList;

public class ImageRequest extends Request<ImageData> {

    private Listener mListener;
    private ArrayList<ImageJob> mImageJobs = new ArrayList<>();
    private BitmapPool mBitmapPool;

    public ImageRequest(String url, ImageRequestConfig requestConfig, BitmapPool bitmapPool) {
        super(url);
        setConfig(requestConfig);
        setPriority(requestConfig.getPriority());
        this.mBitmapPool = bitmapPool;
    }

    /**
     * Jobs sharing the same request keep it alive; e.g. with two jobs, cancelling one leaves one
     * and the request continues, cancelling the second empties the list and calls cancel().
     */
    public void addChildTask(final ImageJob imageJob) {
        imageJob.setCancelListener(new ImageJob.CancelListener() {
            @Override
            public void onCancel() {
                mImageJobs.remove(imageJob);
                if (mImageJobs.size() == 0) {
                    cancel();
                }
            }
        });
        mImageJobs.add(imageJob);
    }

    public BitmapPool getBitmapPool() {
        return mBitmapPool;
    }

    @Override
    public void success(Response<ImageData> response) {
        // Jobs are notified before the listener; the list is cleared last so later cancels find
        // nothing to remove.
        super.success(response);
        for (ImageJob imageJob : mImageJobs) {
            imageJob.success(response, false);
        }
        if (mListener != null) {
            mListener.onComplete(true, response);
        }
        mImageJobs.clear();
    }

    @Override
    public boolean cancel() {
        super.cancel();
        // The listener is reported at most once on cancel because it is nulled afterwards, and
        // only if super.cancel left mCanceled true.
        if (mListener != null && mCanceled) {
            mListener.onComplete(false, null);
            mListener = null;
        }
        return mCanceled;
    }

    @Override
    public void fail(ImageError imageError) {
        super.fail(imageError);
        for (ImageJob imageJob : mImageJobs) {
            imageJob.fail(imageError);
        }
        // Unlike success, the job list is cleared before the listener is called.
        mImageJobs.clear();
        if (mListener != null) {
            mListener.onComplete(false, null);
        }
    }

    @Override
    public Response<ImageData> parseNetworkResponse(byte[] byteArray) {
        try {
            ImageData imgData = ImageDecoder.decodeFromBytes(byteArray, this);
            Response<ImageData> response = null;
            if (imgData == null || imgData.isEmpty()){
                response = Response.error(new ImageError(ImageError.Type.PARSE_ERROR));
            } else {
                response = Response.success(imgData);
            }
            return response;
        } catch (OutOfMemoryError e) {
            return Response.error(new ImageError(e, ImageError.Type.PARSE_OUT_MEMORY_ERROR));
        }
    }

    @Override
    public Response<ImageData> parseDiskResponse(FileDataWrapper wrapper) {
        try {
            ImageData imgData = ImageDecoder.decodeFromFile(wrapper, this);
            Response<ImageData> response = null;
            if (imgData == null || imgData.isEmpty()){
                response = Response.error(new ImageError(ImageError.Type.PARSE_ERROR));
            } else {
                response = Response.success(imgData);
            }
            return response;
        } catch (OutOfMemoryError e) {
            return Response.error(new ImageError(e, ImageError.Type.PARSE_OUT_MEMORY_ERROR));
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onComplete(boolean success, Response<ImageData> response);
    }
}
