package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;

/**
 * Old-loader shortcuts: whether an image is already in the default file cache (where handlers
 * without a cache folder save), and showing one in a view.
 */
public class ImageUtils {

    public static boolean isImageExsitOnDiskCache2(Context context, String url) {
        return !TextUtils.isEmpty(url) && Loader.getCacheFile(context, (String) null, url).exists();
    }

    public static void displayImg(Activity activity, String url, ImageView view, int defaultRes) {
        new VelronoImageHandler(activity).displayImage(view, url, defaultRes, 3, 0);
    }
}
