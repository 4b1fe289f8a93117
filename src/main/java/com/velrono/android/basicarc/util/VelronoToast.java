package com.velrono.android.basicarc.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast that show() does not repeat while the same text is still on screen; showAnyway() always
 * shows.
 */
public class VelronoToast {

    private static String sLastText;
    private static long sLastShowTime;

    private final Toast mToast;
    private final String mText;
    private final int mDuration;

    private VelronoToast(Context context, CharSequence text, int duration) {
        mText = text == null ? "" : text.toString();
        mDuration = duration;
        mToast = Toast.makeText(context.getApplicationContext(), mText, duration);
    }

    public static VelronoToast makeText(Context context, CharSequence text, int duration) {
        return new VelronoToast(context, text, duration);
    }

    public static VelronoToast makeText(Context context, int resId, int duration) {
        return new VelronoToast(context, context.getString(resId), duration);
    }

    public void show() {
        long now = System.currentTimeMillis();
        long shownFor = mDuration == Toast.LENGTH_LONG ? 3500 : 2000;
        if (TextUtils.equals(mText, sLastText) && now - sLastShowTime < shownFor) {
            return;
        }
        showAnyway();
    }

    public void showAnyway() {
        sLastText = mText;
        sLastShowTime = System.currentTimeMillis();
        mToast.show();
    }
}
