package com.velrono.android.basicarc.constants;

/**
 * Keys of the web view pages. Implemented by {@link Const}, so each key is also Const.NAME.
 */
public interface WebConstants {
}
