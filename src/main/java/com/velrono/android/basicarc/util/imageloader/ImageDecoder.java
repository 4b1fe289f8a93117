/*
 * Turns raw image bytes or an open cache file into ImageData, choosing between a GIF path and a
 * bitmap path by reading the first four bytes as hex. decodeFromBytes checks the array itself,
 * while decodeFromFile uses the type already recorded on the FileDataWrapper. The bitmap path
 * first decodes bounds only, picks a power-of-two sample size from the request's target size,
 * offers a pooled bitmap as the decode target, and decodes again without it if reuse is rejected.
 * The GIF path measures the image the same way and passes a coarser sample size of 1, 2 or 3 to
 * GifDrawableBuilder.
 */
package com.velrono.android.basicarc.util.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrono.android.basicarc.util.imageloader.cache.FileDataWrapper;
import com.velrono.android.basicarc.util.imageloader.implement.ImageData;
import com.velrono.android.basicarc.util.imageloader.model.ImageRequest;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

public class ImageDecoder {

    /**
     * Uppercase hex prefix compared with the hex form of the first TYPE_HEADER_LENGTH bytes; any
     * other prefix, or too few bytes, is treated as a bitmap.
     */
    public static final String HEADER_GIF = "47494638";
    public static final int TYPE_HEADER_LENGTH = 4;
    /**
     * Pixel-count ceiling for GIFs, 270,400 pixels; getScale only subsamples a GIF whose width
     * times height is above it.
     */
    private static final int MAX_SIZE = 520 * 520;


    /**
     * getImageType only returns GIF or BITMAP here, so a wrapper is always returned, though it may
     * hold a null bitmap or drawable when decoding fails.
     */
    public static ImageData decodeFromBytes(byte[] rawData, ImageRequest request) {
        ImageData data = null;
        switch (getImageType(rawData)) {
            case GIF:
                data = GIFDecoder.decodeBytes(rawData);
                break;
            case BITMAP:
                data = BitmapDecoder.decodeBytes(rawData, request);
                break;
        }
        return data;
    }

    /**
     * The type is taken from the wrapper rather than detected, so no header bytes are read here; a
     * type other than GIF or BITMAP leaves the result null.
     */
    public static ImageData decodeFromFile(FileDataWrapper fileDataWrapper, ImageRequest request) {
        ImageData data = null;
        switch (fileDataWrapper.getType()) {
            case GIF:
                data = GIFDecoder.decodeFile(fileDataWrapper.getFileInputStream());
                break;
            case BITMAP:
                data = BitmapDecoder.decodeFile(fileDataWrapper.getFileInputStream(), request);
                break;
        }
        return data;
    }

    /**
     * Reads up to TYPE_HEADER_LENGTH bytes and then closes the stream in every case, so the stream
     * cannot be decoded from afterwards; if the read fails or comes up short, the unread buffer
     * bytes stay zero.
     */
    public static ImageData.Type getImageType(FileInputStream fileInputStream) {
        byte[] buffer = new byte[TYPE_HEADER_LENGTH];
        try {
            fileInputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return getImageType(buffer);
    }

    /**
     * A null array, or one shorter than TYPE_HEADER_LENGTH, makes bytesToHexString return null,
     * and that falls through to BITMAP instead of throwing.
     */
    public static ImageData.Type getImageType(byte[] rawData) {
        String start = bytesToHexString(rawData, ImageDecoder.TYPE_HEADER_LENGTH);
        if (start != null && start.startsWith(ImageDecoder.HEADER_GIF)) {
            return ImageData.Type.GIF;
        } else {
            return ImageData.Type.BITMAP;
        }
    }

    /**
     * Hex-encodes only the first capacity bytes, two digits each, and pads a single digit with a
     * leading 0; for example bytes 0x0A and 0xFF give 0A and FF. Returns null when the array is
     * null, capacity is not positive or the array is too short.
     */
    @SuppressLint("DefaultLocale")
    private static String bytesToHexString(byte[] src, int capacity) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || capacity <= 0 || src.length < capacity) return null;
        int v;
        String hv;
        for (int i = 0; i < capacity; i++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString yields ff
            // instead of ffffffff.
            v = src[i] & 0xFF;
            hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        // Uppercased so the result can be compared directly with the uppercase HEADER_GIF.
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Builds BitmapData from a file descriptor or a byte array. Both createBitmap overloads follow
     * the same sequence of measure, sample, reuse and retry, and differ only in the input source
     * and the marker names they record.
     */
    @NBSInstrumented
    private static class BitmapDecoder {
        private static ImageData decodeFile(FileInputStream fileInputStream, ImageRequest request) {
            return new BitmapData(createBitmap(fileInputStream, request));
        }

        private static ImageData decodeBytes(byte[] rawData, ImageRequest request) {
            return new BitmapData(createBitmap(rawData, request));
        }

        /**
         * Returns null without decoding when the descriptor cannot be obtained.
         */
        private static Bitmap createBitmap(FileInputStream fileInputStream, ImageRequest request) {
            Bitmap bitmap = null;
            FileDescriptor fd = null;
            try {
                fd = fileInputStream.getFD();
            } catch (IOException e) {
                return bitmap;
            }
            ImageRequestConfig requestConfig = request.getRequestConfig();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight, which the sample size and the
            // pool lookup depend on; no pixels are allocated.
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, options);

            // Must be reset before the real decode, or the second call would again return bounds
            // only.
            options.inJustDecodeBounds = false;

            options.inSampleSize = calculateInSampleSize(options, requestConfig.getReqWidth(), requestConfig.getReqHeight());
            options.inPreferredConfig = requestConfig.getBitmapConfig();
            options.inMutable = true;
            // Expected output size after sampling, used to ask the pool for a reusable bitmap of
            // that size; for example 2000 by 1500 with inSampleSize 8 gives 250 by 187.
            int height = options.outHeight / options.inSampleSize;
            int width = options.outWidth / options.inSampleSize;
            Bitmap inBitmap = request.getBitmapPool().get(width, height, requestConfig.getBitmapConfig());
            // A recycled pool entry cannot be decoded into, so only a live bitmap is offered as
            // the reuse target.
            if (inBitmap != null && !inBitmap.isRecycled()) {
                request.addMarker("decode-FD-with-inBitmap");
                options.inBitmap = inBitmap;
            }
            try {
                bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, options);
                request.addMarker("decode-FD-suc");
            } catch (IllegalArgumentException e) {
                request.addMarker("decode-FD-fial");
                if (options.inBitmap != null) {
                    request.addMarker("try-decode-FD-clear-inBitmap");
                    options.inBitmap = null;
                    // The same options are reused, so the sample size and bitmap config still
                    // apply and only the reuse target is dropped.
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, options);
                }
            }
            return bitmap;
        }

        /**
         * Same sequence as the file-descriptor overload, but both decode passes read the whole
         * array from offset 0, so rawData must not be null.
         */
        private static Bitmap createBitmap(byte[] rawData, ImageRequest request) {
            ImageRequestConfig requestConfig = request.getRequestConfig();
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = null;

            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeByteArray(rawData, 0, rawData.length, options);

            options.inJustDecodeBounds = false;
            //设置缩放参数,以Fit的方式去scale
            options.inSampleSize = calculateInSampleSize(options, requestConfig.getReqWidth(), requestConfig.getReqHeight());
            options.inPreferredConfig = requestConfig.getBitmapConfig();
            options.inMutable = true;

            //从BitmapPool取可复用的图作为inBitmap
            int height = options.outHeight / options.inSampleSize;
            int width = options.outWidth / options.inSampleSize;
            Bitmap inBitmap = request.getBitmapPool().get(width, height, requestConfig.getBitmapConfig());
            if (inBitmap != null && !inBitmap.isRecycled()) {
                request.addMarker("decode-bytes-with-inBitmap");
                options.inBitmap = inBitmap;
            }
            try {
                bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(rawData, 0, rawData.length, options);
                request.addMarker("decode-bytes-suc");
            } catch (IllegalArgumentException e) {
                request.addMarker("decode-bytes-fial");
                if (options.inBitmap != null) {
                    request.addMarker("try-decode-bytes-clear-inBitmap");
                    options.inBitmap = null;
                    bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(rawData, 0, rawData.length, options);
                }
            }
            return bitmap;
        }

        /**
         * 计算采样因子,默认采用FIT的模式去采样
         */
        private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // 源图片的高度和宽度
            final int height = options.outHeight;
            final int width = options.outWidth;
            // Example with a 2000 by 1500 source and a 500 by 500 target: the halving loop stops
            // at 2 because 750 / 2 is not above 500. The pixel loop then compares 2000 * 1500 / 2
            // = 1,500,000 with 500,000 and doubles twice, giving 8.
            int inSampleSize = 1;
            // Only a source larger than the target on at least one side is sampled.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Doubles only while both halved sides, divided by the current factor, still
                // exceed their targets; the first side to fall to its target stops the loop.
                while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                    inSampleSize *= 2;
                }
                //像素总数仍超过目标的2倍时,继续加大采样因子
                long seria_after_sample = width * height / inSampleSize;
                int seria_limit = reqWidth * reqHeight * 2;
                // Each extra doubling halves the remaining pixel estimate, until it is at most
                // twice the target area.
                while (seria_after_sample > seria_limit) {
                    seria_after_sample = seria_after_sample / 2;
                    inSampleSize *= 2;
                }
            }
            //If calculated inSampleSize <= 1, 1 would be returned.
            return inSampleSize;
        }
    }

    /**
     * Builds GifData through GifDrawableBuilder, choosing the sample size from a bounds-only
     * BitmapFactory pass; a failed build leaves a null drawable inside the GifData.
     */
    @NBSInstrumented
    private static class GIFDecoder {
        private static ImageData decodeFile(FileInputStream fileInputStream) {
            return new GifData(createGifDrawable(fileInputStream));
        }

        private static ImageData decodeBytes(byte[] rawData) {
            return new GifData(createGifDrawable(rawData));
        }

        /**
         * An IOException from getFD or from build is printed and yields null; the same descriptor
         * feeds both the bounds pass and the builder.
         */
        private static GifDrawable createGifDrawable(FileInputStream fileInputStream) {
            GifDrawable drawable = null;
            FileDescriptor fd;
            try {
                fd = fileInputStream.getFD();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                NBSBitmapFactoryInstrumentation.decodeFileDescriptor(fd, null, options);
                int scale = getScale(options);
                GifDrawableBuilder builder = new GifDrawableBuilder();
                builder.from(fd);
                builder.sampleSize(scale);
                drawable = builder.build();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return drawable;
        }

        /**
         * Here only build can throw, so the bounds pass and the sample size choice always run
         * before it.
         */
        private static GifDrawable createGifDrawable(byte[] rawData) {
            GifDrawable drawable = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeByteArray(rawData, 0, rawData.length, options);
            int scale = getScale(options);
            GifDrawableBuilder builder = new GifDrawableBuilder();
            builder.from(rawData);
            builder.sampleSize(scale);
            try {
                drawable = builder.build();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return drawable;
        }

        /**
         * For example, 800 by 600 is 480,000 pixels, the factor is 480,000 / 270,400 = 1, so the
         * scale is 2. 1200 by 1000 is 1,200,000 pixels with factor 4, so the scale is 3. At or
         * below MAX_SIZE the scale stays 1, and it never goes above 3.
         */
        private static int getScale(BitmapFactory.Options options) {
            int scale = 1;
            int orginSize = options.outHeight * options.outWidth;
            if (orginSize > MAX_SIZE) {
                int factor = orginSize / MAX_SIZE;
                if (factor < 4) {
                    scale = 2;
                } else {
                    scale = 3;
                }
            }
            return scale;
        }
    }
}
