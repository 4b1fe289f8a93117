package com.velrono.android.module.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The camera screen's shutter: a click is handed to the OnShutterButtonListener.
 */
public class ShutterButton extends Button {

    public interface OnShutterButtonListener {
        void onShutterButtonClick();
    }

    private OnShutterButtonListener mListener;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(OnShutterButtonListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (mListener != null && getVisibility() == VISIBLE) {
            mListener.onShutterButtonClick();
        }
        return result;
    }
}
