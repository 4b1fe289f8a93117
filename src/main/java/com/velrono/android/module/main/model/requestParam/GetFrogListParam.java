package com.velrono.android.module.main.model.requestParam;

import android.content.Context;

/**
 * Request of one page of the home frog feed (toutiao/list.htm).
 */
public class GetFrogListParam extends FeedPageParam {

    public GetFrogListParam(Context context) {
        super(context);
    }
}
