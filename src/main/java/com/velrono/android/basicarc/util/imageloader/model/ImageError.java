package com.velrono.android.basicarc.util.imageloader.model;

/**
 * Why an image load failed.
 */
public class ImageError extends Exception {

    public enum Type {
        NONE,
        DISK_ERROR,
        NETWORK_ERROR,
        CANCEL_ERROR,
        PARSE_ERROR,
        PARSE_OUT_MEMORY_ERROR
    }

    public final Type type;

    public ImageError(Type type) {
        super(type.name());
        this.type = type;
    }

    public ImageError(Throwable cause, Type type) {
        super(type.name(), cause);
        this.type = type;
    }
}
