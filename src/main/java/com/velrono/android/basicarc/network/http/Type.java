package com.velrono.android.basicarc.network.http;

/**
 * The transports a VelronoHttpEngine can be built on.
 */
public enum Type {
    HttpURLConnection,
    ApacheHttpClient,
    HttpsURLConnection
}
