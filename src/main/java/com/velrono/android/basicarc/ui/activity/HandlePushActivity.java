package com.velrono.android.basicarc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velrono.android.application.VelronoApplication;

/**
 * Target of a tapped push notification (NotifyUtil): hands the push extras (targeturl,
 * targetmsg, targetid) to the main tab screen, which routes them, and closes.
 */
public class HandlePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, VelronoApplication.mIGetActivityClass.getMainTabActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
