package com.velrono.browsercore;

import android.webkit.SslErrorHandler;

/**
 * Engine-neutral SSL error decision: wraps the platform's SslErrorHandler.
 */
public class CompactSslErrorHandler {
    private final SslErrorHandler mHandler;

    public CompactSslErrorHandler(SslErrorHandler handler) {
        mHandler = handler;
    }

    public void proceed() {
        if (mHandler != null) {
            mHandler.proceed();
        }
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
