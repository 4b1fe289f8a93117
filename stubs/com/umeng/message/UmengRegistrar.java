// Stand-in for the Umeng push SDK (com.umeng.message, not served by any registry).
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

/** Stand-in: the device's registration id, as PushAgent made it. */
public final class UmengRegistrar {
    private UmengRegistrar() {
    }

    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static boolean isRegistered(Context context) {
        return !TextUtils.isEmpty(getRegistrationId(context));
    }
}
