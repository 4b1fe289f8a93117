/*
 * Defines the link between loaded image data and the view layer. The handler supplies the
 * ImageConfig whose view is the render target. GifData, for example, calls getBitmapConfig and
 * then renderGifDrawable on that view. Implementations also handle downloading, pre-downloading,
 * decoding files and managing the image's file on disk.
 */
package com.velrono.android.basicarc.util.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velrono.android.basicarc.util.loader.implement.ImageConfig;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public interface IImageHandler {

    /**
     * RENDER_NORMAL and RENDER_TRANSACTION are the two named render mode values; the render
     * methods take a mode int.
     */
    int RENDER_NORMAL = 0;

    int RENDER_TRANSACTION = 1;

    // 全部圆角
    int ROUND_TYPE_FULL = 0;
    // 左右两边圆角
    int ROUND_TYPE_LEFT_RIGHT = 5;
    int ROUND_TYPE_TOP_RIGHT = 10;
    int ROUND_TYPE_LEFT_BOTTOM = 9;

    /**
     * 渲染Bitmap
     */
    void renderBitmapRemote(ImageView view, Bitmap bitmap, int roundType, int radius, int mode);

    /**
     * 渲染Bitmap
     */
    void renderBitmap(ImageView view, Bitmap bitmap, int roundType, int radius, int mode);

    /**
     * 渲染GifDraw
     */
    void renderGifDrawable(ImageView view, GifDrawable gifDrawable);


    /**
     * 显示图片
     */
    void displayImage(ImageConfig config);

    /**
     * 预下载图片
     */
    void preDownloadImage(String url, int scale);

    /**
     * 下载图片
     */
    void downloadImage(String url, int scale);

    /**
     * 获取配置
     */
    ImageConfig getBitmapConfig();

    /**
     * decode文件
     */
    Drawable decodeFile(File file, int scale);

    /**
     * 获取文件
     */
    File getPicFileFromDisk();

    /**
     * 删掉文件
     */
    void deleteFile();
}
