package com.velrono.android.module.webview.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;

/**
 * Joins the shared picture and the link card below it into one picture (the card scaled to the
 * picture's width). The result is told on the given handler.
 */
public class MergeShareBitmapThread extends Thread {
    private final Bitmap mQrBitmap;
    private final Bitmap mShareBitmap;
    private final MergeTaskCallback mCallback;
    private final Handler mHandler;
    private volatile boolean mCanceled;

    public MergeShareBitmapThread(Bitmap qrBitmap, Bitmap shareBitmap, MergeTaskCallback callback, Handler handler) {
        mQrBitmap = qrBitmap;
        mShareBitmap = shareBitmap;
        mCallback = callback;
        mHandler = handler;
    }

    public void cancel() {
        mCanceled = true;
    }

    @Override
    public void run() {
        Bitmap merged = null;
        if (mQrBitmap != null && mShareBitmap != null) {
            try {
                int width = mShareBitmap.getWidth();
                int qrHeight = mQrBitmap.getHeight() * width / Math.max(1, mQrBitmap.getWidth());
                merged = Bitmap.createBitmap(width, mShareBitmap.getHeight() + qrHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(merged);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(mShareBitmap, 0, 0, null);
                canvas.drawBitmap(mQrBitmap, null,
                        new Rect(0, mShareBitmap.getHeight(), width, mShareBitmap.getHeight() + qrHeight), null);
            } catch (Throwable e) {
                merged = null;
            }
        }
        final Bitmap result = merged;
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
