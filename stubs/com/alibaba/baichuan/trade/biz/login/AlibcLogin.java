// Stand-in for the Alibaba Baichuan trade SDK's Taobao sign-in (com.alibaba.baichuan, not served by any registry).
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Taobao sign-in. There is no Taobao account service: showLogin opens a plain
 * local session (kept for the process) and reports success on the main thread; logout ends it.
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean login;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        login = true;
        answer(callback);
    }

    public void logout(final AlibcLoginCallback callback) {
        login = false;
        answer(callback);
    }

    private static void answer(final AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }
}
