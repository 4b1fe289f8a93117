package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.graphics.Typeface;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's display fonts. A font comes from the font package downloaded into the files folder
 * ("fonts/NAME.ttf"), or else from the assets under the same path; without either, there is none
 * and text keeps the system font.
 */
public class FontManager {

    /** The fonts the app knows. */
    public enum FontType {
        TANG_GBK("TANG_GBK"),
        FZLTH_JW("FZLTH_JW");

        private final String mName;

        FontType(String name) {
            mName = name;
        }

        public String getFileName() {
            return "fonts/" + mName + ".ttf";
        }
    }

    /** Loads the fonts once and keeps them. */
    public static class VelronoFont {

        private static final Map<FontType, Typeface> sFonts = new HashMap<FontType, Typeface>();

        /** The font, or null if the app has no such font file. */
        public static synchronized Typeface getFont(FontType type) {
            if (sFonts.containsKey(type)) {
                return sFonts.get(type);
            }
            Typeface typeface = load(VelronoApplication.instance, type);
            sFonts.put(type, typeface);
            return typeface;
        }

        private static Typeface load(Context context, FontType type) {
            if (context == null) {
                return null;
            }
            File file = new File(context.getFilesDir(), type.getFileName());
            try {
                if (file.isFile()) {
                    return Typeface.createFromFile(file);
                }
                String[] assets = context.getAssets().list("fonts");
                if (assets != null) {
                    for (String name : assets) {
                        if (type.getFileName().equals("fonts/" + name)) {
                            return Typeface.createFromAsset(context.getAssets(), type.getFileName());
                        }
                    }
                }
            } catch (Exception e) {
                VelronoLog.w("FontManager", "font " + type + " not loaded: " + e.getMessage());
            }
            return null;
        }
    }

}
