package com.velrono.android.basicarc.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.Utils;

/**
 * The "back action" of a screen opened from a link: the link's "ba" parameter names where the
 * back key leads (an app link), unless "disableba" switches it off for this screen.
 */
public class BackActionManager {

    private Activity mActivity;
    private final String mBackAction;
    private final boolean mDisabled;

    public BackActionManager(Activity activity, String schemeName, String ba, String disableba) {
        mActivity = activity;
        mBackAction = ba;
        mDisabled = "1".equals(disableba)
                || (!TextUtils.isEmpty(disableba) && schemeName != null && disableba.contains(schemeName));
    }

    /**
     * Marks a back action taken from a link so that the screen it opens comes in with the back
     * animation; null or empty stays as it is.
     */
    public static String addAnimParam(String ba) {
        if (TextUtils.isEmpty(ba) || ba.contains("anim=")) {
            return ba;
        }
        return ba + (ba.contains("?") ? "&" : "?") + "anim=back";
    }

    /** Runs the back action if there is one; true if the back key was handled. */
    public boolean onBackPress() {
        if (mDisabled || TextUtils.isEmpty(mBackAction) || mActivity == null) {
            return false;
        }
        if (Utils.isVelronoScheme(mBackAction)) {
            Utils.openVelronoScheme(mActivity, mBackAction);
            mActivity.finish();
            return true;
        }
        return false;
    }

    /** The screen is gone; the manager lets go of it. */
    public void onDestroy() {
        mActivity = null;
    }
}
