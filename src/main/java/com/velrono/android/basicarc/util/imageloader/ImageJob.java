/*
 * Tracks one caller's interest in an image and relays the outcome to its StateListener, moving
 * from idle to started to completed. success and fail each notify the listener and then drop it,
 * and success takes a reference on BitmapData results before handing them over. clear undoes what
 * the current state holds: it cancels a started job through its CancelListener, or releases the
 * bitmap of a completed one.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.support.annotation.NonNull;

import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;
import com.velrono.android.basicarc.util.imageloader.model.Response;

public class ImageJob {
    private static final int STATE_IDLE = 1;
    private static final int STATE_START = 2;
    private static final int STATE_COMPLETED = 3;
    private static final int STATE_CANCELED = 4;
    private String url;
    private ImageData imageData;
    /**
     * Changed only by start, success and fail; clear reads it to decide what to undo.
     */
    private int state = STATE_IDLE;
    private CancelListener cancelListener;
    private StateListener stateListener;


    public ImageJob(@NonNull String url) {
        this.url = url;
    }

    public void start() {
        state = STATE_START;
        if (stateListener != null) {
            stateListener.onStart(this);
        }
    }

    /**
     * immediate goes straight to the listener; the loader passes true for a memory-cache hit
     * delivered within the load call itself.
     */
    public void success(Response<ImageData> response, boolean immediate) {
        state = STATE_COMPLETED;
        imageData = response.result;
        // A completed job can no longer be cancelled, so the cancel hook is dropped.
        cancelListener = null;
        if (stateListener != null) {
            if (imageData instanceof BitmapData) {
                BitmapData bitmapData = (BitmapData) imageData;
                // The reference taken here is given back by clear once the job is completed.
                bitmapData.acquire();
            }
            stateListener.onSuccess(this, imageData, immediate);
            // Cleared so that a later success or fail call does not notify again.
            stateListener = null;
        }
    }

    public void fail(ImageError error) {
        state = STATE_COMPLETED;
        if (stateListener != null) {
            stateListener.onFail(this, error);
            stateListener = null;
        }

    }

    /**
     * Idle and cancelled jobs hold nothing, so they are left unchanged.
     */
    protected void clear() {
        switch (state) {
            case STATE_CANCELED:
                break;
            case STATE_IDLE:
                break;
            case STATE_START:
                this.cancel();
                break;
            case STATE_COMPLETED:
                if (imageData instanceof BitmapData) {
                    BitmapData bitmapData = (BitmapData) imageData;
                    bitmapData.release();
                }
                break;
        }
    }

    /**
     * Runs the cancel hook at most once, because it is nulled after use.
     */
    private void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
            cancelListener = null;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface StateListener {
        void onStart(ImageJob job);

        void onSuccess(ImageJob job, ImageData data, boolean immediate);

        void onFail(ImageJob job, ImageError error);
    }
}
