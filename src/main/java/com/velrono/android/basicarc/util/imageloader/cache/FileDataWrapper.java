/*
 * Pairs an opened cache-file stream with the image type detected for it, so a caller can pick a
 * decoder without reading the stream first.
 */
package com.velrono.android.basicarc.util.imageloader.cache;

import com.velrono.android.basicarc.util.imageloader.implement.ImageData;

import java.io.FileInputStream;

public class FileDataWrapper {
    private final ImageData.Type type;
    private final FileInputStream fileInputStream;

    public FileDataWrapper(ImageData.Type type, FileInputStream inputStream) {
        this.type = type;
        this.fileInputStream = inputStream;
    }

    public ImageData.Type getType() {
        return type;
    }

    public FileInputStream getFileInputStream() {
        return fileInputStream;
    }
}
