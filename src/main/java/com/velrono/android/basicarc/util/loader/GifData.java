/*
 * Holds raw GIF bytes and a sample size, and turns them into an animated drawable when asked.
 * getData, getDrawable and displayContent all go through getGifDrawable, which builds a new
 * GifDrawable from the bytes on each call. checkValid does one such build and stores whether it
 * worked, and isValidObj reports that result.
 */
package com.velrono.android.basicarc.util.loader;

import android.graphics.drawable.Drawable;

import com.velrono.android.basicarc.util.loader.implement.ImageConfig;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class GifData extends ImageData {

    private byte[] mBytes;

    private boolean mValidData = false;

    /**
     * Passed to the builder as sampleSize; 1 means no subsampling.
     */
    private int mScale = 1;

    GifData(byte[] bytes, int scale) {
        this.mBytes = bytes;
        this.type = LoaderUtil.Type.GIF;
        this.mScale = scale;
    }

    public int computeSize() {
        // Returns the raw byte length, not the decoded pixel memory; null bytes count as 0.
        return mBytes == null ? 0 : mBytes.length;
    }

    @Override
    public Object getData() {
        return getDrawable();
    }

    boolean checkValid() {
        GifDrawable gifDrawable = getGifDrawable();
        if (gifDrawable == null) {
            mValidData = false;
        } else {
            mValidData = true;
        }
        return mValidData;
    }

    @Override
    public void displayContent(IImageHandler handler, boolean isRemoteData) {
        ImageConfig config = handler.getBitmapConfig();
        // Nothing is rendered when the handler has no config or view; isRemoteData is not used.
        if (config != null && config.getView() != null) {
            handler.renderGifDrawable(config.getView(), getGifDrawable());
        }
    }

    @Override
    public Drawable getDrawable() {
        return getGifDrawable();
    }

    private GifDrawable getGifDrawable() {
        GifDrawable gifDrawable = null;
        try {
            GifDrawableBuilder builder = new GifDrawableBuilder();
            builder.from(mBytes);
            builder.sampleSize(mScale);
            gifDrawable = builder.build();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gifDrawable;
    }

    /**
     * Stays false until checkValid has run.
     */
    public boolean isValidObj() {
        return mValidData;
    }
}
