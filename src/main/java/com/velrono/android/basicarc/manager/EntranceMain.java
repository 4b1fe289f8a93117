package com.velrono.android.basicarc.manager;

/**
 * Entrance of the main tab module ("main"): its delayed promotions come from the "main" position
 * of the promotion config, as BaseEntrance handles them for every module.
 */
public class EntranceMain extends BaseEntrance {

    private static EntranceMain instance;

    private EntranceMain() {
    }

    public static EntranceMain getInstance() {
        if (instance == null) {
            synchronized (EntranceMain.class) {
                if (instance == null) {
                    instance = new EntranceMain();
                }
            }
        }
        return instance;
    }

    @Override
    public String getPos() {
        return "main";
    }

    @Override
    public void doWhenModuleStart() {
    }

    @Override
    public void doWhenModuleEnd() {
        EntranceMain.instance = null;
    }
}
