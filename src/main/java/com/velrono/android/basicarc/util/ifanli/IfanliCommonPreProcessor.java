package com.velrono.android.basicarc.util.ifanli;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.ifanli.base.IfanliException;

/**
 * First step of routing: rejects an empty link and rewrites it by the link-mapping rules
 * (IfanliMapper).
 */
public class IfanliCommonPreProcessor {

    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public String prePorcess(String link) throws IfanliException {
        if (TextUtils.isEmpty(link)) {
            throw new IfanliException("empty link");
        }
        return new IfanliMapper(link).mapping();
    }
}
