/*
 * Immutable result holder carrying either a value or an ImageError. Success is decided solely by
 * error being null, so success(null) still counts as successful.
 */
package com.velrono.android.basicarc.util.imageloader.model;

public class Response<T> {

    public final T result;
    public final ImageError error;

    public static <T> Response<T> success(T result) {
        return new Response(result);
    }

    public static <T> Response<T> error(ImageError error) {
        return new Response(error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    private Response(T result) {
        this.result = result;
        this.error = null;
    }

    private Response(ImageError error) {
        this.result = null;
        this.error = error;
    }
}
