package com.velrono.android.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the app's custom views that are a LinearLayout.
 */
public class BaseViewLL extends LinearLayout {

    public BaseViewLL(Context context) {
        super(context);
    }

    public BaseViewLL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewLL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
