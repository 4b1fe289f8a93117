package com.velrono.android.basicarc.model.bean.event;

import com.velrono.android.basicarc.model.bean.PromotionBean;

/**
 * A delayed promotion (type 5) for the page at pos.
 */
public class PromotionUpdateEvent extends BaseEvent {

    public String pos;
    public PromotionBean pb;
}
