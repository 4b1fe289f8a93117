package com.velrono.android.basicarc.util.loader.implement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.loader.CacheDecoderFactory;
import com.velrono.android.basicarc.util.loader.IImageHandler;
import com.velrono.android.basicarc.util.loader.ImageData;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.Property;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The old loader's front: downloads images into the file cache and shows them in views. A view
 * shows only the image of the last URL asked for it. The caller's listeners (given at creation
 * or in the Property) hear every load.
 */
public class VelronoImageHandler implements IImageHandler {

    private static final Map<ImageView, String> sViewUrls = new WeakHashMap<ImageView, String>();

    private final Context mContext;
    private Property mProperty = new Property();
    private ImageConfig mConfig;

    public VelronoImageHandler(Context context) {
        mContext = context;
    }

    public VelronoImageHandler(Context context, Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap> event) {
        this(context);
        mProperty.iLoaderEventOuter = event;
    }

    public VelronoImageHandler(Context context, Loader.IDisplayImgEvent event) {
        this(context);
        mProperty.iLoaderEvent = event;
    }

    public void setProperty(Property property) {
        mProperty = property == null ? new Property() : property;
    }

    public Property getProperty() {
        return mProperty;
    }

    public void setConfig(ImageConfig config) {
        mConfig = config;
    }

    @Override
    public ImageConfig getBitmapConfig() {
        return mConfig;
    }

    public void displayImage(ImageView view, String url, int defaultId, int scale, int mode) {
        displayImage(view, url, defaultId, scale, mode, true);
    }

    /**
     * Shows the default image (if any) and then the loaded one; useMemoryCache false always reads
     * the file or the network.
     */
    public void displayImage(ImageView view, String url, int defaultId, int scale, int mode, boolean useMemoryCache) {
        ImageConfig config = new ImageConfig(view, url);
        config.setDefaultId(defaultId);
        config.setScale(scale);
        config.setMode(mode);
        if (mConfig != null) {
            config.setRound(mConfig.getRoundType(), mConfig.getRadius());
        }
        mConfig = config;
        display(config, useMemoryCache);
    }

    /**
     * Shows the image the builder set up.
     */
    public void displayImage() {
        if (mConfig != null) {
            display(mConfig, true);
        }
    }

    @Override
    public void displayImage(ImageConfig config) {
        mConfig = config;
        display(config, true);
    }

    private void display(final ImageConfig config, boolean useMemoryCache) {
        final ImageView view = config.getView();
        if (view == null) {
            return;
        }
        final String url = config.getUrl();
        sViewUrls.put(view, url);
        if (config.getDefaultId() > 0) {
            view.setImageResource(config.getDefaultId());
        }
        if (url == null || url.length() == 0) {
            return;
        }
        final Property property = mProperty.copy();
        property.key = url;
        property.scale = config.getScale();
        final Loader.IDisplayImgEvent outer = mProperty.iLoaderEvent;
        final boolean remote = Loader.getFromMemory(url, property.scale) == null || !useMemoryCache;
        property.iLoaderEvent = new Loader.IDisplayImgEvent() {
            @Override
            public void loadStart(String id, ImageData param) {
                if (outer != null) {
                    outer.loadStart(id, param);
                }
            }

            @Override
            public void loadFinish(String id, ImageData result) {
                if (url.equals(sViewUrls.get(view)) && result != null) {
                    ImageConfig current = mConfig;
                    mConfig = config;
                    try {
                        result.displayContent(VelronoImageHandler.this, remote);
                    } finally {
                        mConfig = current;
                    }
                }
                if (outer != null) {
                    outer.loadFinish(id, result);
                }
            }

            @Override
            public void loadFail(String id, ImageData defaultFile) {
                if (outer != null) {
                    outer.loadFail(id, defaultFile);
                }
            }
        };
        new Loader(mContext, property).load(useMemoryCache);
    }

    public void downloadImage(String url) {
        downloadImage(url, mProperty.scale);
    }

    @Override
    public void downloadImage(String url, int scale) {
        Property property = mProperty.copy();
        property.key = url;
        property.scale = scale;
        new Loader(mContext, property).load(true);
    }

    @Override
    public void preDownloadImage(String url, int scale) {
        Property property = mProperty.copy();
        property.key = url;
        property.scale = scale;
        property.iLoaderEvent = null;
        property.iLoaderEventOuter = null;
        new Loader(mContext, property).load(true);
    }

    /**
     * Loads with the given property (key and listeners), keeping it for later calls.
     */
    public void loadImage(Context context, Property property, boolean useMemoryCache) {
        setProperty(property);
        new Loader(context, mProperty).load(useMemoryCache);
    }

    @Override
    public void renderBitmapRemote(ImageView view, Bitmap bitmap, int roundType, int radius, int mode) {
        renderBitmap(view, bitmap, roundType, radius, mode);
        if (mode == RENDER_TRANSACTION) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            view.startAnimation(fade);
        }
    }

    @Override
    public void renderBitmap(ImageView view, Bitmap bitmap, int roundType, int radius, int mode) {
        if (radius > 0) {
            view.setImageDrawable(new RoundedDrawable(bitmap, radius));
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    @Override
    public void renderGifDrawable(ImageView view, GifDrawable gifDrawable) {
        if (gifDrawable != null) {
            view.setImageDrawable(gifDrawable);
            gifDrawable.start();
        }
    }

    @Override
    public Drawable decodeFile(File file, int scale) {
        Property property = mProperty.copy();
        property.scale = scale;
        Loader loader = new Loader(mContext, property);
        ImageData data = CacheDecoderFactory.getDecoder(mContext, property, loader, file).decode(file);
        return data == null ? null : data.getDrawable();
    }

    @Override
    public File getPicFileFromDisk() {
        return mProperty.key == null ? null : Loader.getCacheFile(mContext, mProperty);
    }

    @Override
    public void deleteFile() {
        File file = getPicFileFromDisk();
        if (file != null) {
            file.delete();
        }
    }
}
