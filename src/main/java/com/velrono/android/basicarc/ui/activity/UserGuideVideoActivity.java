package com.velrono.android.basicarc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velrono.android.basicarc.manager.GuideMovieManager;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockSubActivity;
import com.velrono.android.lib.R;

/**
 * The guide movie screen (scheme name "guidemovie"). Once opened, the guide movie counts as shown,
 * so GuideMovieManager hides its entrance.
 */
public class UserGuideVideoActivity extends BaseSherlockSubActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_uibase_simple);
        updateTitleText(getString(R.string.uibase_title_guide_video));
        ((TextView) findViewById(R.id.uibase_simple_text)).setText(R.string.uibase_guide_video_tips);
        VelronoPerference.saveBoolean(this, GuideMovieManager.KEY_HAS_SHOWN_GUIDE_MOVIE, true);
    }
}
