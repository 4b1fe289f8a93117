/*
 * Detects the image type from its first bytes and checks content against an expected MD5. Up to
 * four bytes become an uppercase hex string. That string is checked by prefix, first against the
 * GIF signature and then against each bitmap signature; anything else is UNKNOW. The file overload
 * reads those bytes and passes them to the array overload.
 */
package com.velrono.android.basicarc.util.loader;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.util.Utils;

import java.io.File;
import java.io.FileInputStream;

public class LoaderUtil {

    public final static String[] HEADER_BITMAP_ARRAYS = new String[]{"FFD8FF", "89504E47", "49492A00", "424D"};

    public final static String HEADER_GIF = "47494638";

    /**
     * Four bytes give eight hex characters, which is the length of the longest signature listed.
     */
    public final static int TYPE_HEADER_LENGTH = 4;

    public enum Type {
        BITMAP, GIF, JSON, UNKNOW
    }

    public static Type getImageType(byte[] data) {
        String headerMagic = bytesToHexString(data, TYPE_HEADER_LENGTH);
        if (headerMagic == null) {
            return Type.UNKNOW;
        }
        if (headerMagic.startsWith(HEADER_GIF)) {
            return Type.GIF;
        }
        for (String bitmap : HEADER_BITMAP_ARRAYS) {
            // Prefix matching lets the four-character signature match an eight-character header.
            if (headerMagic.startsWith(bitmap)) {
                return Type.BITMAP;
            }
        }
        return Type.UNKNOW;
    }

    public static Type getImageType(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] data = new byte[TYPE_HEADER_LENGTH];
            // An empty file reads -1 and returns UNKNOW; open or read exceptions are caught below
            // with the same result.
            if (fis.read(data) == -1) {
                return Type.UNKNOW;
            }
            return getImageType(data);
        } catch (Exception e) {
            return Type.UNKNOW;
        } finally {
            FileUtil.closeStream(fis);
        }
    }

    @SuppressLint("DefaultLocale")
    private static String bytesToHexString(byte[] src, int arrayLen) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || arrayLen <= 0) {
            return null;
        }
        for (int i = 0; i < arrayLen && i < src.length; i++) {
            // Masking maps a signed byte to 0..255, so -1 becomes 255 and gives "FF", while 0x0A
            // gives "A" and is padded to "0A".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static boolean validMD5(byte[] result, Property property) {
        // With no expected hash there is nothing to compare, so the content is accepted.
        if(property == null || TextUtils.isEmpty(property.md5)) {
            return true;
        } else {
            final String md5 = Utils.md5(result);
            // Uses an exact, case-sensitive string comparison, so property.md5 must use the same
            // hex format that Utils.md5 returns.
            if(!md5.equals(property.md5)) {
                return false;
            }
        }
        return true;
    }
}
