package com.velrono.android.basicarc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as a number and the clock time as text.
 */
public class TimeUtil {

    /**
     * Today as yyyyMMdd, e.g. 20261215.
     */
    public static int getNowDate() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * The time of day as "HH:mm".
     */
    public static String getNowTimeStr() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }
}
