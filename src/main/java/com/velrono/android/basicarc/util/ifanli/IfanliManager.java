package com.velrono.android.basicarc.util.ifanli;

import android.content.Context;

import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.util.ifanli.base.IBaseIfanliHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered direct link handlers, asked in order of registration.
 */
public class IfanliManager {

    private final List<IBaseIfanliHandler> mHandlers = new ArrayList<IBaseIfanliHandler>();

    public void registerIfanliHanlder(IBaseIfanliHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    /**
     * True when one handler took the link.
     */
    public boolean handle(Context context, String link, Parameters params, String path) {
        for (IBaseIfanliHandler handler : mHandlers) {
            if (handler.handle(context, link, params, path)) {
                return true;
            }
        }
        return false;
    }
}
