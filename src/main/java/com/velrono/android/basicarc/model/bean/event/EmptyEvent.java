package com.velrono.android.basicarc.model.bean.event;

/**
 * An event with no payload beyond its type (242: the app's start-up resources are ready).
 */
public class EmptyEvent extends BaseEvent {
}
