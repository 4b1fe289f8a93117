// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in: message statistics for the Umeng service; there is no service, so nothing is sent. */
public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    private UTrack() {
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
