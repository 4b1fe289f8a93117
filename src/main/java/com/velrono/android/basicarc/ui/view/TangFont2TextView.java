package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view in the app's second (title) font; the system font stands for it here.
 */
public class TangFont2TextView extends TextView {

    public TangFont2TextView(Context context) {
        super(context);
    }

    public TangFont2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
