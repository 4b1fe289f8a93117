package com.velrono.android.basicarc.util.loader;

/**
 * Keeps GIF bytes as GifData, checked by a trial decode.
 */
public class GifDecoder extends ImageDecoder {

    public GifDecoder(Property property, Loader loader) {
        super(property, loader);
    }

    @Override
    public ImageData decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        GifData data = new GifData(bytes, 1);
        return data.checkValid() ? data : null;
    }
}
