package com.velrono.android.basicarc.util.loader.implement;

import android.content.Context;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.loader.Property;

/**
 * Sets up a VelronoImageHandler for one URL (and view): cache folder, expiry and default image.
 */
public class VelronoImageBuilder {

    private final Context mContext;
    private final ImageView mView;
    private final Property mProperty = new Property();
    private int mDefaultId = -1;

    public VelronoImageBuilder(Context context, String url) {
        this(context, null, url);
    }

    public VelronoImageBuilder(Context context, ImageView view, String url) {
        mContext = context;
        mView = view;
        mProperty.key = url;
    }

    public VelronoImageBuilder setPropertyDir(String dir) {
        mProperty.dir = dir;
        return this;
    }

    public VelronoImageBuilder setPropertyExpiringIn(long expiringIn) {
        mProperty.expiringIn = expiringIn;
        return this;
    }

    public VelronoImageBuilder setDefaultId(int defaultId) {
        mDefaultId = defaultId;
        return this;
    }

    public VelronoImageHandler build() {
        VelronoImageHandler handler = new VelronoImageHandler(mContext);
        handler.setProperty(mProperty);
        if (mView != null) {
            ImageConfig config = new ImageConfig(mView, mProperty.key);
            config.setDefaultId(mDefaultId);
            config.setScale(mProperty.scale);
            handler.setConfig(config);
        }
        return handler;
    }
}
