package com.velrono.android.module.dynamic;

/**
 * The short MD5 that signs a post body (AppVelronoPostParam): the middle 16 of the 32 hex digits.
 */
public class MD5 {

    public static String shortlyPostHash(String text) {
        String hex = DigestUtil.digest(text);
        return hex == null ? "" : hex.substring(8, 24);
    }
}
