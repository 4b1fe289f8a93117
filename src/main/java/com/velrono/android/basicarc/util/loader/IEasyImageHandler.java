package com.velrono.android.basicarc.util.loader;

import android.graphics.Bitmap;

import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;

/**
 * Downloads a bitmap, following a list's data-source strategy (see IDataSourceInterceptor).
 */
public interface IEasyImageHandler extends IDataSourceInterceptor {

    void setDataSourceInterceptor(IDataSourceInterceptor interceptor);

    /**
     * scale is the size level (1..3), tries how many downloads are attempted.
     */
    void downloadImage(String url, int scale, int tries, Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> event);
}
