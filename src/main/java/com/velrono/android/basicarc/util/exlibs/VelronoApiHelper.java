package com.velrono.android.basicarc.util.exlibs;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Holds the device certificate the server issued at device registration and the device id it
 * carries. The certificate arrives Base64-encoded; its bytes are UTF-8 text, a JSON object with
 * "devid".
 */
public class VelronoApiHelper {

    private static VelronoApiHelper sInstance;

    private volatile String mDeviceId;

    private VelronoApiHelper() {
    }

    public static synchronized VelronoApiHelper getInstance() {
        if (sInstance == null) {
            sInstance = new VelronoApiHelper();
        }
        return sInstance;
    }

    /**
     * The device id of the loaded certificate, or null before one is loaded.
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * The certificate bytes of the server's Base64 text.
     */
    public byte[] decode(String cert) {
        return Base64.decode(cert, Base64.DEFAULT);
    }

    /**
     * Loads a certificate; one that holds no device id is refused with IllegalArgumentException.
     */
    public void setCertificate(byte[] cert) {
        if (cert == null) {
            throw new IllegalArgumentException("no certificate");
        }
        String text = new String(cert, Charset.forName("UTF-8")).trim();
        String id = null;
        try {
            id = new JSONObject(text).optString("devid", null);
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("broken certificate");
        }
        mDeviceId = id;
    }

    /**
     * Loads the certificate saved in a file.
     */
    public void setCertificate(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            setCertificate(out.toByteArray());
        } finally {
            in.close();
        }
    }
}
