/*
 * Contract for reloading JsBridge paths, looking up module paths and toggling use.
 */
package com.velrono.android.module.dynamic.jsbridge;

import android.support.annotation.Nullable;

public interface JsBridgeManager {
    void reload();
    @Nullable
    String getModulePath(String name);
    boolean isEnabled();
    void setEnabled(boolean value);
}
