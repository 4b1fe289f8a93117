/*
 * Picks a decoder for cached image content by reading its leading bytes with
 * LoaderUtil.getImageType, either from an in-memory array or from a file.
 */
package com.velrono.android.basicarc.util.loader;

import android.content.Context;

import java.io.File;

public class CacheDecoderFactory {

    public static ImageDecoder getDecoder(Context context, Property property, Loader loader, byte[] bytes) {
        LoaderUtil.Type type = LoaderUtil.getImageType(bytes);
        ImageDecoder decoder = null;
        // Only a GIF signature goes to GifDecoder; BITMAP and UNKNOW, including empty, null or
        // unrecognized input, all fall through to BitmapDecoder.
        if (LoaderUtil.Type.GIF.equals(type)) {
            decoder = new GifDecoder(property, loader);
        } else {
            decoder = new BitmapDecoder(context, property, loader);
        }
        return decoder;
    }

    /**
     * Makes the same choice as the byte overload, but reads the header from the file, so a file
     * that cannot be opened ends up with a BitmapDecoder.
     */
    public static ImageDecoder getDecoder(Context context, Property property, Loader loader, File file) {
        LoaderUtil.Type type = LoaderUtil.getImageType(file);
        ImageDecoder decoder = null;
        if (LoaderUtil.Type.GIF.equals(type)) {
            decoder = new GifDecoder(property, loader);
        } else {
            decoder = new BitmapDecoder(context, property, loader);
        }
        return decoder;
    }
}
