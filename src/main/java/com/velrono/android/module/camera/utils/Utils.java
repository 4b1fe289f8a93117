package com.velrono.android.module.camera.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * Helpers of the camera screen: clamping, the matrix from view pixels to the camera's focus
 * coordinates (-1000..1000), and the JPEG's orientation, rotation, crop and scale.
 */
@SuppressWarnings("deprecation")
public class Utils {

    public static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Maps the camera's focus coordinates (-1000..1000 on both axes) to a view of the given size
     * shown at the given display orientation; callers invert it to go from view to camera.
     */
    public static void prepareMatrix(Matrix matrix, int displayOrientation, int viewWidth, int viewHeight) {
        matrix.setRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /** The rotation in degrees that the JPEG's EXIF orientation asks for; 0 without one. */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The bitmap turned by the given degrees; null when there is nothing to turn. */
    public static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        if (bitmap == null || orientation % 360 == 0) {
            return null;
        }
        Matrix m = new Matrix();
        m.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * The bitmap without the given fractions of its width (left, right) and height (top, bottom);
     * null when nothing is cut or nothing would be left.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float left, float top, float right, float bottom) {
        if (bitmap == null || (left <= 0 && top <= 0 && right <= 0 && bottom <= 0)) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int x = (int) (w * Math.max(left, 0));
        int y = (int) (h * Math.max(top, 0));
        int cw = w - x - (int) (w * Math.max(right, 0));
        int ch = h - y - (int) (h * Math.max(bottom, 0));
        if (cw <= 0 || ch <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, x, y, cw, ch);
    }

    /** The bitmap scaled to the width, keeping its shape; null without a width or when it fits. */
    public static Bitmap scaleBitmapWithWidth(Bitmap bitmap, int targetWidth) {
        if (bitmap == null || targetWidth <= 0 || bitmap.getWidth() == targetWidth) {
            return null;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * targetWidth / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
    }

    /** True when the camera takes focus areas and can focus on its own. */
    public static boolean isFocusAreaSupported(Camera.Parameters params) {
        if (params == null || params.getMaxNumFocusAreas() <= 0) {
            return false;
        }
        List<String> modes = params.getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }
}
