package com.velrono.android.basicarc.constants;

/**
 * Request codes of the screens the app starts for a result. Implemented by {@link Const}, so each key is also Const.NAME.
 */
public interface RequestCodeConstants {
}
