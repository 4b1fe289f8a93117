package com.velrono.android.basicarc.util.loader.implement;

import android.widget.ImageView;

import com.velrono.android.basicarc.util.loader.IImageHandler;

/**
 * Where and how the old loader shows an image: view, URL, default image (-1 or 0: none), size
 * level, render mode (IImageHandler.RENDER_*), and rounding (type and radius in px).
 */
public class ImageConfig {
    private ImageView view;
    private String url;
    private int defaultId = -1;
    private int scale = 3;
    private int mode = IImageHandler.RENDER_NORMAL;
    private int roundType = IImageHandler.ROUND_TYPE_FULL;
    private int radius;

    public ImageConfig(ImageView view, String url) {
        this.view = view;
        this.url = url;
    }

    public ImageView getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public int getDefaultId() {
        return defaultId;
    }

    public void setDefaultId(int defaultId) {
        this.defaultId = defaultId;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRoundType() {
        return roundType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRound(int roundType, int radius) {
        this.roundType = roundType;
        this.radius = radius;
    }
}
