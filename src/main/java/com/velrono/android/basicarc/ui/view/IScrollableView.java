package com.velrono.android.basicarc.ui.view;

import android.view.View;

/**
 * A scrolling container that leaves the touches on the given child views to them.
 */
public interface IScrollableView {
    void addDisallowInterceptView(View view);
}
