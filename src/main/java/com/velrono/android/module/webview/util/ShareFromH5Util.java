/*
 * Shares a bitmap taken from an H5 page through the Umeng share SDK. The page's target string is
 * mapped, case-insensitively, to a share platform, and the image is sent with a smaller thumbnail
 * cut down to a pixel budget.
 */
package com.velrono.android.module.webview.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.ShareUtil;
import com.velrono.android.module.webview.model.bean.ShareBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

public class ShareFromH5Util {

    /**
     * Pixel count, width times height, that a thumbnail may reach before it is scaled down.
     */
    public final static int THUMBNAIL_LIMIT_SIZE = 115000; // 缩略图大小限制
    private static HashMap<String, SHARE_MEDIA> sShareMediaTypeMap = new HashMap<String, SHARE_MEDIA>(6); // H5分享渠道对应的ShareMedia类型

    // H5的分享渠道对应的shareMedia类型在这里管理
    static {
        sShareMediaTypeMap.put("wx_session", SHARE_MEDIA.WEIXIN);
        sShareMediaTypeMap.put("wx_timeline", SHARE_MEDIA.WEIXIN_CIRCLE);
        sShareMediaTypeMap.put("weibo", SHARE_MEDIA.SINA);
        sShareMediaTypeMap.put("qfriend", SHARE_MEDIA.QQ);
        sShareMediaTypeMap.put("qzone", SHARE_MEDIA.QZONE);
    }

    public static boolean shareWithUMImage(@NonNull Activity context, @NonNull Bitmap shareBitmap, @NonNull ShareBean shareBean, UMShareListener listener) {
        // True only says the target mapped to a platform and the share was handed off; the outcome
        // arrives through the listener.
        boolean isSuccess = true;
        ShareUtil shareUtil = new ShareUtil(context);
        SHARE_MEDIA shareMeadia = getShareMediaByTarget(shareBean.getTarget());
        if (shareMeadia == null) {
            isSuccess = false;
        } else {
            UMImage image = new UMImage(context, shareBitmap);
            // 添加缩略图
            image.setThumb(new UMImage(context, createThumbnail(shareBitmap)));
            shareUtil.doUMShare(shareMeadia, "", "", "", image, listener);
        }
        return isSuccess;
    }

    // 生成缩略图
    private static Bitmap createThumbnail(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int size = width * height;
        int samplingScale = 1;

        if (size > THUMBNAIL_LIMIT_SIZE) {
            // Both sides shrink by the same whole factor so the area falls under the limit: a
            // 600x400 bitmap has 240000 pixels, 240000/115000 is about 2.09, its root about 1.44,
            // rounded up to 2, giving a 300x200 thumbnail of 60000 pixels.
            samplingScale = (int) Math.ceil(Math.sqrt((double) size / THUMBNAIL_LIMIT_SIZE));
        }

        if (samplingScale < 1) {
            samplingScale = 1;
        }
        return ThumbnailUtils.extractThumbnail(srcBitmap, width / samplingScale, height / samplingScale);
    }

    public static SHARE_MEDIA getShareMediaByTarget(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        // Keys are lowercase, so WEIBO matches weibo; an unknown target gives null.
        return sShareMediaTypeMap.get(target.toLowerCase());
    }
}
