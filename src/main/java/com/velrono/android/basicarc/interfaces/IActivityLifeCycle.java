package com.velrono.android.basicarc.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A helper that follows the lifecycle of each activity of the app: BaseSherlockActivity hands
 * every call on to the listeners registered with it or with the Application.
 */
public interface IActivityLifeCycle {
    void init(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);

    void onNewIntent(Intent intent);
}
