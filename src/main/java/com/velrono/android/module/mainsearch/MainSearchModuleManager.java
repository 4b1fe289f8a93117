/*
 * Singleton module entrance that identifies the main search module by the position key
 * "mainsearch" and discards its instance when the module ends.
 */
package com.velrono.android.module.mainsearch;

import com.velrono.android.basicarc.manager.BaseEntrance;

/**
 * Entrance of module - mainsearch.
 */
public class MainSearchModuleManager extends BaseEntrance {

    private static MainSearchModuleManager INSTANCE;

    public static MainSearchModuleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (MainSearchModuleManager.class) {
                if (INSTANCE == null)
                    INSTANCE = new MainSearchModuleManager();
            }
        }
        return INSTANCE;
    }

    @Override
    public String getPos() {
        return "mainsearch";
    }

    @Override
    public void doWhenModuleStart() {

    }

    @Override
    public void doWhenModuleEnd() {
        // Clearing INSTANCE makes the next getInstance call build a fresh manager, so state held
        // by the old one is not reused.
        INSTANCE = null;
    }

}
