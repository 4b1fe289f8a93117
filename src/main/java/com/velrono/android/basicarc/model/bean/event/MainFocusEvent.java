package com.velrono.android.basicarc.model.bean.event;

/**
 * Tells the home page that the main tab screen got focus.
 */
public class MainFocusEvent extends BaseEvent {
}
