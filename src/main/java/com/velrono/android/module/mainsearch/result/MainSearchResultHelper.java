/*
 * Keeps result beans in a static map under generated keys, so a bean can be handed over as a key
 * string and taken back with remove. A key is the time in milliseconds followed by a counter: time
 * 1234 and counter 5 give 12345.
 */
package com.velrono.android.module.mainsearch.result;

import android.support.v4.util.ArrayMap;

import com.velrono.android.module.mainsearch.result.bean.MainSearchResultBean;

import java.util.concurrent.atomic.AtomicInteger;

public class MainSearchResultHelper {

    private static AtomicInteger sequenceGenerator = new AtomicInteger();

    public static ArrayMap<String, MainSearchResultBean> resultMap = new ArrayMap<>();

    public static String put(MainSearchResultBean mainSearchResultBean) {
        long now = System.currentTimeMillis();
        int number = sequenceGenerator.incrementAndGet();
        String key = now + "" + number;

        resultMap.put(key, mainSearchResultBean);

        return key;
    }

    public static MainSearchResultBean remove(String key) {
        return resultMap.remove(key);
    }
}
