package com.velrono.android.module.main.model.requestParam;

import android.content.Context;

/**
 * Request of one frog feed entry (toutiao/detail.htm).
 */
public class GetFrogDetailParam extends FeedPageParam {

    public GetFrogDetailParam(Context context) {
        super(context);
    }
}
