package com.velrono.android.basicarc.util.imageloader;

import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.implement.ImageJobManager;
import com.velrono.android.basicarc.util.imageloader.implement.ImageListener;

/**
 * Manager handed out for a null activity, fragment or context: it loads nothing.
 */
public class NullImageJobManager implements ImageJobManager {

    @Override
    public void onDestroy() {
    }

    @Override
    public void displayImage(ImageView imageView, String url) {
    }

    @Override
    public void displayImage(ImageView imageView, String url, ImageRequestConfig config) {
    }

    @Override
    public void loadImage(String url, ImageListener listener) {
    }

    @Override
    public void loadImage(String url, ImageRequestConfig config, ImageListener listener) {
    }
}
