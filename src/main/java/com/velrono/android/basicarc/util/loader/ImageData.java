package com.velrono.android.basicarc.util.loader;

import android.graphics.drawable.Drawable;

/**
 * An image the old loader produced (bitmap or GIF); type tells which.
 */
public abstract class ImageData {

    public LoaderUtil.Type type;

    public abstract int computeSize();

    public abstract Object getData();

    public abstract void displayContent(IImageHandler handler, boolean isRemoteData);

    public abstract Drawable getDrawable();

    public abstract boolean isValidObj();

    /**
     * Decides and remembers whether the data can be shown.
     */
    abstract boolean checkValid();
}
