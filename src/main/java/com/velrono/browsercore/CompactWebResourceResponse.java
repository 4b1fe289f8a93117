package com.velrono.browsercore;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * Engine-neutral answer to an intercepted request; {@link #toWebResourceResponse()} gives the
 * platform's object.
 */
public class CompactWebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private InputStream mData;

    public CompactWebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mData;
    }

    public WebResourceResponse toWebResourceResponse() {
        return new WebResourceResponse(mMimeType, mEncoding, mData);
    }
}
