package com.velrono.android.basicarc.constants;

/**
 * App links (scheme "ifanli") to fixed pages.
 */
public interface IfanliPathConsts {

    /** The user's favourites page in the web view; callers append the encoded query. */
    String IFANLI_FAVORITE = "ifanli://m.mall.example/app/show/web?url="
            + "http%3A%2F%2Fm.mall.example%2Fsuper%2Ffavorite";
}
