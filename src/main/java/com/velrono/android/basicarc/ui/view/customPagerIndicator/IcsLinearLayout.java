package com.velrono.android.basicarc.ui.view.customPagerIndicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row of tabs of a tab indicator, styled by the given theme attribute.
 */
public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
        setOrientation(HORIZONTAL);
    }
}
