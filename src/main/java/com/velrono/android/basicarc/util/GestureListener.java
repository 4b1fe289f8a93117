package com.velrono.android.basicarc.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns horizontal flings into left() / right() and taps into click(); subclasses decide what
 * each does and return whether they consumed it.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final int mMinDistance;

    public GestureListener(Context context) {
        mMinDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public boolean left() {
        return false;
    }

    public boolean right() {
        return false;
    }

    public boolean click() {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) < mMinDistance || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        return dx < 0 ? left() : right();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return click();
    }
}
