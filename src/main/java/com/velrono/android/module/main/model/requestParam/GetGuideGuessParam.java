package com.velrono.android.module.main.model.requestParam;

import android.content.Context;

/**
 * Request of one page of the guess-you-like feed (gyl.htm).
 */
public class GetGuideGuessParam extends FeedPageParam {

    public GetGuideGuessParam(Context context) {
        super(context);
    }
}
