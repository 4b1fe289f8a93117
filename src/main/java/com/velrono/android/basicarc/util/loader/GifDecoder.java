package com.velrono.android.basicarc.util.loader;

import com.velrono.android.base.general.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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

    @Override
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
