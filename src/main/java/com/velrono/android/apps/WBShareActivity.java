/*
 * Adds nothing to WBShareCallBackActivity; it only declares it in this package.
 */
package com.velrono.android.apps;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
