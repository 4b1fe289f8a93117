package com.velrono.android.basicarc.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding with the key's first eight bytes. encode gives Base64 text; decodeValue
 * reverses it and gives "" when the key or value is empty or the value does not decrypt.
 */
public class DES {

    private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

    public static String encode(String key, String data) throws Exception {
        return encodeOnly(key, data.getBytes("UTF-8"));
    }

    public static String encodeOnly(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    public static String decodeValue(String key, String data) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKey secretKey(String key) throws Exception {
        byte[] raw = new byte[8];
        byte[] k = key.getBytes("UTF-8");
        System.arraycopy(k, 0, raw, 0, Math.min(k.length, raw.length));
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(raw));
    }
}
