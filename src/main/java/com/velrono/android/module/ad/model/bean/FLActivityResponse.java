package com.velrono.android.module.ad.model.bean;

import java.io.Serializable;

/**
 * Response of the activity.htm request (GetActivityTask): the ad struct of one position.
 */
public class FLActivityResponse implements Serializable {

    private AdStruct data;

    public AdStruct getData() {
        return data;
    }
}
