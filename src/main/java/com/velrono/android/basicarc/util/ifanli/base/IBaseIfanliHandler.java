package com.velrono.android.basicarc.util.ifanli.base;

import android.content.Context;

import com.velrono.android.base.general.util.Parameters;

/**
 * A handler of some app-scheme links that acts on them directly; true when it took the link.
 */
public interface IBaseIfanliHandler {
    boolean handle(Context context, String ifanli, Parameters params, String path);
}
