package com.velrono.android.module.webview.interfaces;

import com.velrono.android.module.webview.module.BaseModule;

/**
 * Arbitrates the page's single bottom bar between modules: a module holding the lock, or with the
 * highest bar priority, may show its bar.
 */
public interface IBottomBusiness {
    void holdBarLockIndex(BaseModule module);

    boolean requestShowBottomBar(BaseModule module);

    void notifyShowBottom(BaseModule module);
}
