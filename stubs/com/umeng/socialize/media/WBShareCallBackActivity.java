// Stand-in for the Umeng share SDK's Weibo callback screen (com.umeng.socialize, not served by any registry).
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in: the screen Weibo returns to after a share. No share reaches Weibo here, so it just closes. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
