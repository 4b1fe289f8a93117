package com.velrono.android.basicarc.model.bean;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Layout of an entry or ad frame: its frame string "x,y,w,h" in layout units (brackets and
 * spaces allowed, e.g. "{0,0,2,1}").
 */
public class EntryLayoutBean {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+");

    /** The four integers of frame in order; missing ones are 0 (so null or "" gives 0,0,0,0). */
    public static int[] getIntQuadruple(String frame) {
        int[] r = new int[4];
        if (TextUtils.isEmpty(frame)) {
            return r;
        }
        Matcher m = NUMBER.matcher(frame);
        for (int i = 0; i < 4 && m.find(); i++) {
            try {
                r[i] = Integer.parseInt(m.group());
            } catch (NumberFormatException e) {
                r[i] = 0;
            }
        }
        return r;
    }
}
