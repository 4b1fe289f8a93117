/*
 * Integer ids for the five EXIF image file directories, numbered 0 to 4.
 */
package com.velrono.android.module.camera.exif;

public interface IfdId {

    public static final int TYPE_IFD_0 = 0;

    public static final int TYPE_IFD_1 = 1;

    public static final int TYPE_IFD_EXIF = 2;

    public static final int TYPE_IFD_INTEROPERABILITY = 3;

    public static final int TYPE_IFD_GPS = 4;
    /**
     * Number of ids above, usable as an array size.
     */
    public static final int TYPE_IFD_COUNT = 5;

}
