package com.velrono.browsercore;

/**
 * Engine-neutral geolocation permission prompt of a page.
 */
public class CompactGeolocationPermissions {

    /**
     * Receives the user's or the app's decision for an origin.
     */
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
