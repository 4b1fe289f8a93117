package com.velrono.android.basicarc.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;

/**
 * A decoded bitmap with a count of the jobs showing it; with no holder left it may go back to
 * the bitmap pool when the memory cache drops it.
 */
public class BitmapData implements ImageData {

    private final Bitmap mBitmap;
    private int mRefCount;

    public BitmapData(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public synchronized void acquire() {
        mRefCount++;
    }

    public synchronized void release() {
        if (mRefCount > 0) {
            mRefCount--;
        }
    }

    @Override
    public void displayContent(ImageView imageView, ImageRequestConfig config, boolean immediate) {
        if (imageView == null || mBitmap == null) {
            return;
        }
        imageView.setImageBitmap(mBitmap);
        if (!immediate && config != null && config.getRenderType() == ImageRequestConfig.RENDER_FADE_IN) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            imageView.startAnimation(fade);
        }
    }

    @Override
    public Object getData() {
        return mBitmap;
    }

    @Override
    public synchronized boolean isRecyclable() {
        return mRefCount <= 0;
    }

    @Override
    public Type getType() {
        return Type.BITMAP;
    }

    @Override
    public Drawable getDrawable() {
        return mBitmap == null ? null : new BitmapDrawable(VelronoApplication.instance.getResources(), mBitmap);
    }

    @Override
    public int computeSize() {
        return mBitmap == null ? 0 : mBitmap.getAllocationByteCount();
    }

    @Override
    public boolean isEmpty() {
        return mBitmap == null;
    }
}
