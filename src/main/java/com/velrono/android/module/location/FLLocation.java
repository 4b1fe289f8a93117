package com.velrono.android.module.location;

/**
 * A position of the device, as the requests send it in their "Loc" header.
 */
public class FLLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final long mTime;

    public FLLocation(double latitude, double longitude, long time) {
        mLatitude = latitude;
        mLongitude = longitude;
        mTime = time;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** When the position was taken (ms since 1970). */
    public long getTime() {
        return mTime;
    }
}
