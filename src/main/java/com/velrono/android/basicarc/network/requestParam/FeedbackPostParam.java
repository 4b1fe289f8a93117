package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;

import com.velrono.android.basicarc.network.http.body.IRequestBody;
import com.velrono.android.basicarc.network.http.body.MultipartBody;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Feedback with a screenshot: contact and text as form fields and the image file, sent multipart.
 */
public class FeedbackPostParam extends AbstractCommonServerParams {

    public String contactInfo;
    public String content;
    public String imagePath;

    public FeedbackPostParam(Context context) {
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

    @Override
    public IRequestBody getPostRequestBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("contact", contactInfo == null ? "" : contactInfo);
        builder.addFormDataPart("content", content == null ? "" : content);
        if (imagePath != null) {
            File file = new File(imagePath);
            builder.addFormDataPart("image", file.getName(), MediaType.parse("image/jpeg"), file);
        }
        return builder.build();
    }
}
