package com.velrono.android.module.addcart;

/** Told the outcome of an add-to-cart request (success or failure, with the request's data). */
public interface TradeCallback {
    void onCartResult(CartRecord.Info info);
}
