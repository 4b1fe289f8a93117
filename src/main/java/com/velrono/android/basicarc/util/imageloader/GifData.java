package com.velrono.android.basicarc.util.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.imageloader.implement.ImageData;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A decoded animated GIF; it is never pooled nor kept in the memory cache.
 */
public class GifData implements ImageData {

    private final GifDrawable mDrawable;

    public GifData(GifDrawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public void displayContent(ImageView imageView, ImageRequestConfig config, boolean immediate) {
        if (imageView != null && mDrawable != null) {
            imageView.setImageDrawable(mDrawable);
            mDrawable.start();
        }
    }

    @Override
    public Object getData() {
        return mDrawable;
    }

    @Override
    public boolean isRecyclable() {
        return false;
    }

    @Override
    public Type getType() {
        return Type.GIF;
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public int computeSize() {
        return mDrawable == null ? 0 : (int) mDrawable.getAllocationByteCount();
    }

    @Override
    public boolean isEmpty() {
        return mDrawable == null;
    }
}
