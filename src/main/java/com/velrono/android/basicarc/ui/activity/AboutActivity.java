package com.velrono.android.basicarc.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The about screen (scheme name "about"): the app's name and version.
 */
public class AboutActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        updateTitleText(getString(R.string.uibase_title_about));
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
    }
}
