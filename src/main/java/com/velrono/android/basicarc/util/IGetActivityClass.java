package com.velrono.android.basicarc.util;

/**
 * The activity classes the app's flavour supplies (GetActivityClass).
 */
public interface IGetActivityClass {
    Class<?> getViewUserGuide();

    Class<?> getMainTabActivity();

    Class<?> getOptionActivity();

    Class<?> getMainFragment();
}
