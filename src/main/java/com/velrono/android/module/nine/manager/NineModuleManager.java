/*
 * Lazily created singleton for the nine module, built with double-checked locking and reporting
 * the position key "nine".
 */
package com.velrono.android.module.nine.manager;

import com.velrono.android.basicarc.manager.BaseEntrance;

public class NineModuleManager extends BaseEntrance {

    //本类单例实例
    private static NineModuleManager INSTANCE;

    /**
     * 返回单例实例
     *
     * @return 本类单例
     */
    public static NineModuleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NineModuleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NineModuleManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public String getPos() {
        return "nine";
    }

    @Override
    public void doWhenModuleStart() {

    }

    @Override
    public void doWhenModuleEnd() {
        // Clearing the instance at module end makes the next getInstance() call build a fresh
        // manager.
        INSTANCE = null;
    }

}
