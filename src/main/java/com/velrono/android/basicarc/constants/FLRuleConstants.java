package com.velrono.android.basicarc.constants;

/**
 * Keys of the link-mapping rules. Implemented by {@link Const}, so each key is also Const.NAME.
 */
public interface FLRuleConstants {
}
