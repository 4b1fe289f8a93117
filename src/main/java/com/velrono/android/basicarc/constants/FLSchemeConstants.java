package com.velrono.android.basicarc.constants;

/**
 * Keys of the app's own URL scheme. Implemented by {@link Const}, so each key is also Const.NAME.
 */
public interface FLSchemeConstants {
}
