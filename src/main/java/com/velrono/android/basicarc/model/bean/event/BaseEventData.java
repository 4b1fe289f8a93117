package com.velrono.android.basicarc.model.bean.event;

/**
 * Data of an event kept in memory by EventDataCenter (it may hold drawables and files that
 * cannot travel in a broadcast).
 */
public class BaseEventData {
}
