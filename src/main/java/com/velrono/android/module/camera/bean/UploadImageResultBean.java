/*
 * Holds an upload response parsed by Gson, which fills each field from the JSON key named in its
 * SerializedName annotation rather than from the field name.
 */
package com.velrono.android.module.camera.bean;

import com.google.gson.annotations.SerializedName;

public class UploadImageResultBean {

    @SerializedName("image")
    private String mImage;

    @SerializedName("ud")
    private String mUd;

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getUd() {
        return mUd;
    }

    public void setUd(String ud) {
        mUd = ud;
    }

    @Override
    public String toString() {
        return "UploadImageResultBean{" +
                "mImage='" + mImage + '\'' +
                ", mUd='" + mUd + '\'' +
                '}';
    }
}
