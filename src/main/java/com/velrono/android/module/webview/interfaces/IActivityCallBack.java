package com.velrono.android.module.webview.interfaces;

import android.content.Intent;
import android.os.Bundle;

/**
 * Host activity lifecycle events handed on to a web page module.
 */
public interface IActivityCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onRestart();

    boolean onNewIntent(Intent intent);
}
