package com.velrono.android.basicarc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.velrono.android.basicarc.util.loader.IImageHandler;
import com.velrono.android.basicarc.util.loader.implement.ImageConfig;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;

/**
 * Drawable helpers and set-up of old-loader handlers.
 */
public class ImageUtil {

    /**
     * Pressed/selected/checked states show the selected drawable, disabled the disabled one (if
     * any), otherwise the normal one.
     */
    public static Drawable newSelector(Context context, Drawable normal, Drawable selected, Drawable disabled) {
        StateListDrawable bg = new StateListDrawable();
        if (selected != null) {
            bg.addState(new int[]{android.R.attr.state_pressed}, selected);
            bg.addState(new int[]{android.R.attr.state_selected}, selected);
            bg.addState(new int[]{android.R.attr.state_checked}, selected);
        }
        if (disabled != null) {
            bg.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        bg.addState(new int[]{}, normal);
        return bg;
    }

    /**
     * A handler whose views get round corners (8 dp) and/or fade in; cacheOnly keeps it off the
     * network, noExpire keeps cached files for ever.
     */
    public static VelronoImageHandler getBitmapHandler(Context context, boolean round, boolean fadeIn,
                                                       boolean cacheOnly, boolean noExpire) {
        VelronoImageHandler handler = new VelronoImageHandler(context);
        handler.getProperty().cacheOnly = cacheOnly;
        if (noExpire) {
            handler.getProperty().expiringIn = -1;
        }
        ImageConfig config = new ImageConfig(null, null);
        config.setRound(IImageHandler.ROUND_TYPE_FULL, round ? Utils.dip2px(context, 8) : 0);
        config.setMode(fadeIn ? IImageHandler.RENDER_TRANSACTION : IImageHandler.RENDER_NORMAL);
        handler.setConfig(config);
        return handler;
    }
}
