package com.velrono.android.application;

import android.graphics.Typeface;

/**
 * Process-wide state shared by screens: the display fonts loaded at start and whether the main
 * module is the one in front.
 */
public class FLGlobalVariables {

    /** Font "TANG_GBK", null while not loaded. */
    public static Typeface tf;
    /** Font "FZLTH_JW", null while not loaded. */
    public static Typeface tf2;

    /** The main tab screen is resumed. */
    public static boolean isInMainModule;
}
