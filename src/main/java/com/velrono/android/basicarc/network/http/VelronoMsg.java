package com.velrono.android.basicarc.network.http;

/**
 * Answer of the old-style API call (VelronoApi.request): status code 1 means success, msg is the
 * server's info text and data the raw "data" value.
 */
public class VelronoMsg {

    public int statuscode;

    public String msg;

    public String data;
}
