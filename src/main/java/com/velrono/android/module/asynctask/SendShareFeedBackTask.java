package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;

/**
 * Reports the outcome of a share started from a web page (type, state, targets, page data, options).
 */
public class SendShareFeedBackTask extends ListenerTask<Void> {

    private final SimpleParam mParam;

    public SendShareFeedBackTask(Context ctx, String type, int stats, String target, String cd, int options) {
        super(ctx, null);
        mParam = new SimpleParam(ctx, "http://m.api.shop.example/app/v1/share/feedback.htm", false)
                .put("type", type).put("stats", String.valueOf(stats)).put("target", target).put("cd", cd)
                .put("options", String.valueOf(options));
    }

    @Override
    protected Void getContent() throws HttpException {
        new TaskApi(ctx).get(mParam);
        return null;
    }
}
