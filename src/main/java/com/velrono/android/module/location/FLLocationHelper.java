package com.velrono.android.module.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.velrono.android.application.VelronoApplication;

/**
 * Keeps the device's last known position for the requests' "Loc" header. It asks the system only
 * for a position it already has (no fix is started), and only when the app holds a location
 * permission. A position older than half an hour is no longer valid.
 */
public class FLLocationHelper {

    private static final long MAX_AGE_MS = 30 * 60 * 1000L;

    private static FLLocation sLocation;

    /** Reads the system's last known position, if the app may. */
    public static void initAndObtainLocation() {
        Context context = VelronoApplication.instance;
        if (context == null) {
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best != null) {
            sLocation = new FLLocation(best.getLatitude(), best.getLongitude(), best.getTime());
        }
    }

    /** The kept position, or null. */
    public static FLLocation obtainLocation() {
        return sLocation;
    }

    public static boolean isValidLocation() {
        FLLocation loc = sLocation;
        return loc != null && System.currentTimeMillis() - loc.getTime() <= MAX_AGE_MS;
    }

    public static void cleanLocation() {
        sLocation = null;
    }
}
