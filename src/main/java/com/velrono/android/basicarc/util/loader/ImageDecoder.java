package com.velrono.android.basicarc.util.loader;

import com.velrono.android.base.general.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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

    /**
     * The decoded image of a cached file, or null when it can't be read or is no image.
     */
    public ImageData decode(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return decode(bytes);
        } catch (IOException e) {
            return null;
        } finally {
            FileUtil.closeStream(in);
        }
    }
}
