package com.velrono.android.basicarc.interfaces;

/**
 * A page that tags its opening and closing for the user-action log.
 */
public interface IPageTag {
    void initProperty();

    void tagCreateProperty();

    void tagDestoryProperty();
}
