package com.velrono.android.basicarc.util.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;

/**
 * How one image is requested and shown: target size, where it may come from (memory, disk,
 * network), priority, bitmap config, placeholder and error images, and the render type
 * (0 plain, 1 fade in when not taken from memory). Setters return this.
 */
public class ImageRequestConfig {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public static final int RENDER_NORMAL = 0;
    public static final int RENDER_FADE_IN = 1;

    private int reqWidth = VelronoApplication.SCREEN_WIDTH > 0 ? VelronoApplication.SCREEN_WIDTH : 720;
    private int reqHeight = VelronoApplication.SCREEN_HEIGHT > 0 ? VelronoApplication.SCREEN_HEIGHT : 1280;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean canGetFromMemory = true;
    private boolean canGetFromDisk = true;
    private boolean canGetFromRemote = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Priority priority = Priority.NORMAL;
    private int defaultImageResId;
    private int errorImageResId;
    private int renderType = RENDER_NORMAL;
    private IDataSourceInterceptor dataSourceStrategy;

    public static ImageRequestConfig deFaultConfig() {
        return new ImageRequestConfig();
    }

    public int getReqWidth() {
        return reqWidth;
    }

    public ImageRequestConfig setReqWidth(int reqWidth) {
        this.reqWidth = reqWidth;
        return this;
    }

    public int getReqHeight() {
        return reqHeight;
    }

    public ImageRequestConfig setReqHeight(int reqHeight) {
        this.reqHeight = reqHeight;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isCanGetFromMemory() {
        return canGetFromMemory;
    }

    public boolean isCanGetFromDisk() {
        return canGetFromDisk;
    }

    /**
     * False when asked not to, or while the data-source interceptor (a list in a fast fling)
     * answers a non-zero strategy.
     */
    public boolean isCanGetFromRemote() {
        return canGetFromRemote && (dataSourceStrategy == null || dataSourceStrategy.getDataSourceStrategy() == 0);
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public Priority getPriority() {
        return priority;
    }

    public ImageRequestConfig setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public int getDefaultImageResId() {
        return defaultImageResId;
    }

    public ImageRequestConfig setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        return this;
    }

    public int getErrorImageResId() {
        return errorImageResId;
    }

    public ImageRequestConfig setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
        return this;
    }

    public int getRenderType() {
        return renderType;
    }

    public ImageRequestConfig setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public ImageRequestConfig setDataSourceStrategy(IDataSourceInterceptor dataSourceStrategy) {
        this.dataSourceStrategy = dataSourceStrategy;
        return this;
    }
}
