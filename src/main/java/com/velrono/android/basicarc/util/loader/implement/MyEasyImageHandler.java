package com.velrono.android.basicarc.util.loader.implement;

import android.content.Context;
import android.graphics.Bitmap;

import com.velrono.android.basicarc.util.imageloader.implement.IDataSourceInterceptor;
import com.velrono.android.basicarc.util.loader.IEasyImageHandler;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.Property;

/**
 * Bitmap downloads through the old loader that take only cached images while the interceptor's
 * strategy is non-zero, and try the network again on failure up to the given count.
 */
public class MyEasyImageHandler implements IEasyImageHandler {

    private final Context mContext;
    private IDataSourceInterceptor mInterceptor;

    public MyEasyImageHandler(Context context) {
        mContext = context;
    }

    @Override
    public void setDataSourceInterceptor(IDataSourceInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    public int getDataSourceStrategy() {
        return mInterceptor == null ? 0 : mInterceptor.getDataSourceStrategy();
    }

    @Override
    public void downloadImage(String url, int scale, int tries,
                              Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> event) {
        load(url, scale, Math.max(1, tries), event);
    }

    private void load(final String url, final int scale, final int triesLeft,
                      final Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> event) {
        Property property = new Property();
        property.key = url;
        property.scale = scale;
        property.cacheOnly = getDataSourceStrategy() != 0;
        property.iLoaderEventOuter = new Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap>() {
            @Override
            public void loadStart(String id, Bitmap param) {
                if (event != null) {
                    event.loadStart(id, param);
                }
            }

            @Override
            public void loadFinish(String id, Bitmap result) {
                if (event != null) {
                    event.loadFinish(id, result);
                }
            }

            @Override
            public void loadFail(String id, Bitmap defaultFile) {
                if (triesLeft > 1 && getDataSourceStrategy() == 0) {
                    load(url, scale, triesLeft - 1, event);
                } else if (event != null) {
                    event.loadFail(id, defaultFile);
                }
            }
        };
        new Loader(mContext, property).load(true);
    }
}
