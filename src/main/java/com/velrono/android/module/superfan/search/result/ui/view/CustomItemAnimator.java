package com.velrono.android.module.superfan.search.result.ui.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the app's product lists: the default add, remove and move animations; callers
 * turn change animations off so rebinding a row does not cross-fade it.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
}
