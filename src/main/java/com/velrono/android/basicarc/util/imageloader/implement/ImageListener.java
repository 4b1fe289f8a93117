package com.velrono.android.basicarc.util.imageloader.implement;

import com.velrono.android.basicarc.util.imageloader.ImageJob;
import com.velrono.android.basicarc.util.imageloader.model.ImageError;

/**
 * Outcome of ImageJobManager.loadImage; isImmediateShow is true for a memory-cache hit.
 */
public interface ImageListener {
    void onStart(ImageJob imageJob);

    void onSuccess(ImageData imageData, ImageJob imageJob, boolean isImmediateShow);

    void onError(ImageError error, ImageJob imageJob);
}
