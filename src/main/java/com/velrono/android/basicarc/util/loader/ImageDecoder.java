package com.velrono.android.basicarc.util.loader;

import java.io.File;

/**
 * Turns downloaded or cached image bytes into ImageData for one Loader run.
 */
public abstract class ImageDecoder {

    protected final Property mProperty;
    protected final Loader mLoader;

    protected ImageDecoder(Property property, Loader loader) {
        mProperty = property;
        mLoader = loader;
    }

    /**
     * The decoded image, or null when the bytes are no image.
     */
    public abstract ImageData decode(byte[] bytes);

    public abstract ImageData decode(File file);
}
