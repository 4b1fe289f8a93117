package com.velrono.android.module.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and encrypts the sign-in forms. The signature ("sn") is the MD5 hex of the form
 * "k1=v1&k2=v2..." in the map's order (a null value as empty, not URL-encoded). The encrypted
 * form ("fl") is that form, URL-encoded (UTF-8), encrypted with AES/ECB/PKCS5Padding under the
 * session's encrypt key and Base64-encoded (no wrap). The encrypt key is the first 16 characters
 * of the MD5 hex of the session's "ekey".
 */
public class LoginSignHelper {

    private LoginSignHelper() {
    }

    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return md5(sb.toString());
    }

    /** The encrypted form, or "" when there is no key to encrypt with. */
    public static String encryptParams(String key, Map<String, String> params) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return Base64.encodeToString(cipher.doFinal(sb.toString().getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** The AES key of a session: the first 16 hex digits of MD5(ekey); null without an ekey. */
    public static String encodeKey(String ekey) {
        if (TextUtils.isEmpty(ekey)) {
            return null;
        }
        return md5(ekey).substring(0, 16);
    }

    /** MD5 hex of the device's Android id, maker and model. */
    public static String buildDeviceSignature(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return md5((androidId == null ? "" : androidId) + "|" + Build.MANUFACTURER + "|" + Build.MODEL);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
