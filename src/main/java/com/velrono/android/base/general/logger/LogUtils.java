package com.velrono.android.base.general.logger;

import com.velrono.android.base.general.config.AppConfig;
import com.velrono.android.basicarc.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes log text to files in the app's cache folder ({@link Utils#getSDPath()} +
 * {@link AppConfig#CACHE_DIR}), where UploadManager reads the crash file.
 */
public class LogUtils {

    /**
     * Replaces the file {@code fileName} in the cache folder with {@code content}.
     */
    public static void writeToFile(String content, String fileName) {
        File dir = new File(Utils.getSDPath() + AppConfig.CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            VelronoLog.e("LogUtils", "write " + fileName + " failed: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
