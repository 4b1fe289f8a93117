package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view: a TextView in the app's text font (the system font stands for it here).
 */
public class TangFontTextView extends TextView {

    public TangFontTextView(Context context) {
        super(context);
    }

    public TangFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TangFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
