package com.velrono.android.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrono.android.basicarc.ui.activity.AbstractMainTabActivity;
import com.velrono.android.basicarc.ui.activity.SplashActivity;

/**
 * Target of an app link with no path: only wakes the app. A running main tab screen is brought
 * to the front; otherwise the app starts from its splash.
 */
public class WackUpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbstractMainTabActivity main = AbstractMainTabActivity.getInstance();
        Intent intent;
        if (main != null) {
            intent = new Intent(this, main.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
