package com.velrono.android.basicarc.util.loader;

/**
 * Makes a fresh image handler for each download.
 */
public interface IEasyImageFactory {
    IEasyImageHandler createImageHandler();
}
