package com.velrono.android.module.asynctask;

import android.content.Context;

import com.velrono.android.basicarc.network.http.HttpException;

/**
 * Asks the server to review (re-check) an order of the user.
 */
public class GetOrderRvTask extends ListenerTask<Void> {

    private final String mOid;
    private final String mUid;
    private final String mVerifyCode;

    public GetOrderRvTask(Context ctx, String oid, String uid, String verifyCode) {
        super(ctx, null);
        mOid = oid;
        mUid = uid;
        mVerifyCode = verifyCode;
    }

    @Override
    protected Void getContent() throws HttpException {
        new TaskApi(ctx).post(new SimpleParam(ctx, "http://m.api.shop.example/app/v1/order/review.htm", true)
                .put("oid", mOid).put("uid", mUid).put("verify_code", mVerifyCode));
        return null;
    }
}
