package com.velrono.android.module.webview.util;

/**
 * Values of the page being shown, shared with helpers that have no page reference: the title
 * the current page reported.
 */
public class WebVariables {
    public static String title;
}
