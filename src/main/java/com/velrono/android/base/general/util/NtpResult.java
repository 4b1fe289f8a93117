package com.velrono.android.base.general.util;

/**
 * Answer of one NTP query: whether it worked, and the server's transmit time as seconds since 1970
 * ({@code mTime_s}) plus microseconds ({@code mTime_f}).
 */
public class NtpResult {
    public boolean mResult;
    public long mTime_s;
    public long mTime_f;
}
