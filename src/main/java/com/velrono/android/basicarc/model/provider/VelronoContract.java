package com.velrono.android.basicarc.model.provider;

import android.net.Uri;

/**
 * Authority and base URI of the app's content provider; the application sets them from its
 * flavour's config at start.
 */
public class VelronoContract {

    public static String CONTENT_AUTHORITY;

    public static Uri BASE_CONTENT_URI;
}
