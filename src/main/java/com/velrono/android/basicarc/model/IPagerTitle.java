package com.velrono.android.basicarc.model;

/**
 * An item that names a page of a pager (its tab title).
 */
public interface IPagerTitle {

    String getTitle();
}
