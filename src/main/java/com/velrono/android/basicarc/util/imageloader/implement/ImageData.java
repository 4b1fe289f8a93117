/*
 * Defines the contract for decoded images, either bitmap or GIF, that the caches store and size.
 * Images can render themselves into an ImageView.
 */
package com.velrono.android.basicarc.util.imageloader.implement;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;

public interface ImageData {
    enum Type {
        BITMAP,
        GIF
    }

    void displayContent(ImageView imageView, ImageRequestConfig imageRequestConfig, boolean success);

    Object getData();

    boolean isRecyclable();

    Type getType();

    Drawable getDrawable();

    int computeSize();

    boolean isEmpty();
}
