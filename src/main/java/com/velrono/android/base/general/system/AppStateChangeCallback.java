/*
 * Listener for the app-wide transitions that AppStatus dispatches: foreground, background, home
 * key, last activity hidden, quit and UI creation.
 */
package com.velrono.android.base.general.system;

import android.app.Activity;
import android.os.Bundle;

public interface AppStateChangeCallback {
	
	void backToForeground(boolean isBegin);
	void backToBackground();
	void onAppQuit();
	void backByHomeKey();
	void lastActivityHide();
	void onApplUICreated(Activity activity, Bundle savedInstanceState);
}
