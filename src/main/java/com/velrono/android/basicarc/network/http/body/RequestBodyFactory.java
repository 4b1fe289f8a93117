package com.velrono.android.basicarc.network.http.body;

import java.io.File;

import okhttp3.MediaType;

/**
 * Makes the multipart parts: a plain form field, a file part or an in-memory data part.
 */
public class RequestBodyFactory {

    public static IRequestBody create(String name, String value) {
        return new StringRequestBody(name, value);
    }

    public static IRequestBody create(String name, String fileName, MediaType contentType, File file) {
        if (file == null) {
            return null;
        }
        return new FileRequestBody(contentType, file, name, fileName);
    }

    public static IRequestBody create(String name, String fileName, MediaType contentType, byte[] content) {
        return new DataArrayRequestBody(contentType, content, name, fileName);
    }
}
