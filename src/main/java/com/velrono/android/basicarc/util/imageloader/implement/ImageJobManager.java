package com.velrono.android.basicarc.util.imageloader.implement;

import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.ImageRequestConfig;

/**
 * Starts image loads for one owner (activity, fragment or the application); onDestroy clears the
 * owner's jobs.
 */
public interface ImageJobManager {
    void onDestroy();

    void displayImage(ImageView imageView, String url);

    void displayImage(ImageView imageView, String url, ImageRequestConfig config);

    void loadImage(String url, ImageListener listener);

    void loadImage(String url, ImageRequestConfig config, ImageListener listener);
}
