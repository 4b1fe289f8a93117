package com.velrono.android.basicarc.model.bean.event;

/**
 * An event that only holds a type, received by fragments.
 */
public class HolderEvent extends BaseEvent {
}
