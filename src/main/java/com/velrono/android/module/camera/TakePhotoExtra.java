/*
 * Bundles text, upload and image settings into a Parcelable that is read-only after construction,
 * so they can be passed between Android components.
 */
package com.velrono.android.module.camera;

import android.os.Parcel;
import android.os.Parcelable;

public class TakePhotoExtra implements Parcelable {

    private String mTitle;
    private String mTips;
    private String mUploadUrl;
    private int mImageQuality;
    private int mCompressWidth;
    private String mUIType;

    public TakePhotoExtra(String title, String tips, String uploadUrl, String UIType, int imageQuality, int compressWidth) {
        mTitle = title;
        mTips = tips;
        mUploadUrl = uploadUrl;
        mUIType = UIType;
        mImageQuality = imageQuality;
        mCompressWidth = compressWidth;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both places, or values shift into the wrong fields.
     */
    protected TakePhotoExtra(Parcel in) {
        mTitle = in.readString();
        mTips = in.readString();
        mUploadUrl = in.readString();
        mUIType = in.readString();
        mImageQuality = in.readInt();
        mCompressWidth = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays when unmarshalling.
     */
    public static final Creator<TakePhotoExtra> CREATOR = new Creator<TakePhotoExtra>() {
        @Override
        public TakePhotoExtra createFromParcel(Parcel in) {
            return new TakePhotoExtra(in);
        }

        @Override
        public TakePhotoExtra[] newArray(int size) {
            return new TakePhotoExtra[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mTips);
        dest.writeString(mUploadUrl);
        dest.writeString(mUIType);
        dest.writeInt(mImageQuality);
        dest.writeInt(mCompressWidth);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTips() {
        return mTips;
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    public String getUIType() {
        return mUIType;
    }

    public int getImageQuality() {
        return mImageQuality;
    }

    public int getCompressWidth() {
        return mCompressWidth;
    }
}
