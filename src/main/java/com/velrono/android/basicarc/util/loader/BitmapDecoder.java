package com.velrono.android.basicarc.util.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a still image, halving its size until its width fits the loader's bound.
 */
public class BitmapDecoder extends ImageDecoder {

    private final Context mContext;

    public BitmapDecoder(Context context, Property property, Loader loader) {
        super(property, loader);
        mContext = context;
    }

    @Override
    public ImageData decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = sampleSize(options.outWidth);
        options.inJustDecodeBounds = false;
        return wrap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
    }

    private int sampleSize(int width) {
        int max = mLoader.getMaxWidth(mContext);
        int sample = 1;
        while (max > 0 && width / (sample * 2) >= max) {
            sample *= 2;
        }
        return sample;
    }

    private ImageData wrap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        BitmapData data = new BitmapData(bitmap);
        return data.checkValid() ? data : null;
    }
}
