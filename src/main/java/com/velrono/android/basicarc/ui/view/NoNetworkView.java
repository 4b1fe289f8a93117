package com.velrono.android.basicarc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velrono.android.lib.R;

/**
 * Shown when a page could not load for want of network; a tap asks to load again.
 */
public class NoNetworkView extends TextView {

    public NoNetworkView(Context context) {
        this(context, null);
    }

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.uibase_no_network);
    }

    public void setOnRefreshClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
