/*
 * Maps a shop id to its executor: "544" gives a JDShowPageExecutor, and any other id, including
 * null, gives null.
 */
package com.velrono.android.basicarc.util.ifanli.handler.showpage;

public class ShowPageExecutorFactory {

    public static IShowPagerExecutor create(String shopid) {
        IShowPagerExecutor showPagerExecutor = null;
        if ("544".equals(shopid)) {
            //京东APP唤醒
            showPagerExecutor = new JDShowPageExecutor();
        }

        return showPagerExecutor;
    }

}
