package com.velrono.android.basicarc.model.bean.event;

/**
 * Asks the superfan screen to show (isEnable) or hide its bottom bar.
 */
public class SuperfanActivityBottomBarEvent extends BaseEvent {

    public boolean isEnable;
}
