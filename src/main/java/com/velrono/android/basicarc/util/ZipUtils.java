package com.velrono.android.basicarc.util;

import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Unzips an archive (optionally password protected) with zip4j.
 */
public class ZipUtils {

    public static void unzip(String zipPath, String destDir, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("invalid zip file: " + zipPath);
        }
        if (zipFile.isEncrypted() && !TextUtils.isEmpty(password)) {
            zipFile.setPassword(password);
        }
        zipFile.extractAll(destDir);
    }
}
