package com.velrono.android.module.main.activity;

/**
 * Main tab screen named for the "montanus" home-page styles (GetActivityClass picks it when the
 * quick-entry config does not select the pano page). It hosts the same home tab.
 */
public class MainActivity extends PanoMainActivity {
}
