package com.velrono.android.basicarc.util.imageloader;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.SuperfanImageBean;
import com.velrono.android.basicarc.util.Utils;

/**
 * Picks which URL of an image to show first: off wifi, an image with a low-definition URL shows
 * that first and is then updated to the full one, unless the full one is already cached.
 */
public class ImageStrategyGenerator {

    /**
     * The URL to show now and, if any, the URL that replaces it once loaded.
     */
    public static class ImageStrategy {
        private final String url;
        private final String updateUrl;

        public ImageStrategy(String url, String updateUrl) {
            this.url = url;
            this.updateUrl = updateUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }

    /**
     * Null when the bean has no URL and no fallback URL is given.
     */
    public static ImageStrategy generateImageStrategy(Context context, ImageBean bean, String fallbackUrl) {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return TextUtils.isEmpty(fallbackUrl) ? null : new ImageStrategy(fallbackUrl, null);
        }
        String url = bean.getUrl();
        String ld = bean.getUrlLD();
        if (TextUtils.isEmpty(ld) || Utils.isWifiConnection(context)
                || ImageLoader.getInstance(context).isInCache(context, url, null)) {
            return new ImageStrategy(url, null);
        }
        return new ImageStrategy(ld, url);
    }

    public static ImageBean convert2ImageBean(SuperfanImageBean image) {
        if (image == null) {
            return null;
        }
        ImageBean bean = new ImageBean();
        bean.setUrl(image.getUrl());
        bean.setW(String.valueOf(image.getWidth()));
        bean.setH(String.valueOf(image.getHeight()));
        return bean;
    }
}
