package com.velrono.android.basicarc.util.media;

/**
 * One photo album: its name, its first image and how many images it holds.
 */
public class AlbumBean {
    public String mName;
    public String mCoverUrl;
    public String mNum;
}
