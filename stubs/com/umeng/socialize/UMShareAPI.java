// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Stand-in: takes the results other apps send back after a share; no share reaches another app here. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
