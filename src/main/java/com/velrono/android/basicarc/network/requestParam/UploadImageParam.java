package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Upload of a photo file (its path) to the API set on it.
 */
public class UploadImageParam extends AbstractJavaServerParams {

    public String imagePath;

    public UploadImageParam(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> createGetRequestBundle() {
        return new LinkedHashMap<String, String>();
    }

    @Override
    protected Bundle createPostRequestBundle() {
        return null;
    }
}
