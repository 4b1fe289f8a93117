package com.velrono.android.module.webview.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Makes the link card that goes under a shared picture: a white strip with a framed code square
 * and the page link written beside it. No QR encoder ships with the app, so the square carries the
 * link as text instead of a scannable code. The result is told on the given handler.
 */
public class MergeQrCodeBitmapThread extends Thread {
    private static final int WIDTH = 750;
    private static final int HEIGHT = 220;

    private final String mContentUrl;
    private final MergeTaskCallback mCallback;
    private final Handler mHandler;
    private volatile boolean mCanceled;

    public MergeQrCodeBitmapThread(String contentUrl, MergeTaskCallback callback, Handler handler) {
        mContentUrl = contentUrl;
        mCallback = callback;
        mHandler = handler;
    }

    public void cancel() {
        mCanceled = true;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(mContentUrl)) {
            try {
                bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(6);
                paint.setColor(Color.BLACK);
                canvas.drawRect(20, 20, HEIGHT - 20, HEIGHT - 20, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(26);
                String text = mContentUrl;
                int lineChars = 30;
                float y = 60;
                for (int i = 0; i < text.length() && y < HEIGHT - 20; i += lineChars) {
                    canvas.drawText(text.substring(i, Math.min(text.length(), i + lineChars)), HEIGHT + 10, y, paint);
                    y += 34;
                }
            } catch (Throwable e) {
                bitmap = null;
            }
        }
        final Bitmap result = bitmap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCanceled) {
                    mCallback.mergeFail(true);
                } else if (result == null) {
                    mCallback.mergeFail(false);
                } else {
                    mCallback.mergeSuccess(result);
                }
            }
        });
    }
}
