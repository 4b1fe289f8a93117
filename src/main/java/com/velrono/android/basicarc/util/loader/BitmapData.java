package com.velrono.android.basicarc.util.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.loader.implement.ImageConfig;

/**
 * A decoded bitmap of the old loader.
 */
public class BitmapData extends ImageData {

    private final Bitmap mBitmap;
    private boolean mValid;

    BitmapData(Bitmap bitmap) {
        mBitmap = bitmap;
        type = LoaderUtil.Type.BITMAP;
    }

    @Override
    public int computeSize() {
        return mBitmap == null ? 0 : mBitmap.getAllocationByteCount();
    }

    @Override
    public Object getData() {
        return mBitmap;
    }

    @Override
    public void displayContent(IImageHandler handler, boolean isRemoteData) {
        ImageConfig config = handler.getBitmapConfig();
        if (config == null || config.getView() == null || mBitmap == null) {
            return;
        }
        if (isRemoteData) {
            handler.renderBitmapRemote(config.getView(), mBitmap, config.getRoundType(), config.getRadius(), config.getMode());
        } else {
            handler.renderBitmap(config.getView(), mBitmap, config.getRoundType(), config.getRadius(), config.getMode());
        }
    }

    @Override
    public Drawable getDrawable() {
        return mBitmap == null ? null : new BitmapDrawable(VelronoApplication.instance.getResources(), mBitmap);
    }

    @Override
    public boolean isValidObj() {
        return mValid;
    }

    @Override
    boolean checkValid() {
        mValid = mBitmap != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0;
        return mValid;
    }
}
