package com.velrono.android.module.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.velrono.android.BackendTestRunner;
import com.velrono.android.basicarc.network.http.NetworkUtils;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A device without a certificate registers with the server and keeps the certificate
 * (app file and external backup); a later start restores a lost app copy from the backup, and a
 * broken copy is dropped and registered again.
 */
@RunWith(BackendTestRunner.class)
public class DeviceBizTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceRegistersKeepsAndRestoresItsCertificate() throws Exception {
        String[] storage = new DeviceBiz(app).loadCertificate();
        assertEquals(3, storage.length); // registered: id, user mode, new-device flag
        assertTrue(storage[0].matches("[0-9a-f]{16}")); // the readable id the server issued
        assertTrue(app.getFileStreamPath("c_niu").exists());
        File backup = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + VelronoConfig.VELRONO_CACHE_DIR + "c_niu");
        assertTrue(backup.exists());

        app.getFileStreamPath("c_niu").delete();
        DeviceBiz.loadCertFromLocal(app);
        assertTrue(app.getFileStreamPath("c_niu").exists());
        assertEquals(storage[0], VelronoApiHelper.getInstance().getDeviceId());
    }

    @Test
    public void brokenCertificateIsDroppedAndRegisteredAgain() throws Exception {
        String id = new DeviceBiz(app).loadCertificate()[0];
        try (FileOutputStream out = new FileOutputStream(app.getFileStreamPath("c_niu"))) {
            out.write("not-a-certificate".getBytes("UTF-8"));
        }
        String[] storage = new DeviceBiz(app).loadCertificate();
        assertEquals(3, storage.length); // registered again
        assertEquals(id, storage[0]); // the same device keeps its id
        assertTrue(app.getFileStreamPath("c_niu").length() > 17);
    }

    @Test
    public void aFailedRegistrationLeavesTheDeviceWithoutCertificate() throws Exception {
        String backend = System.getProperty(NetworkUtils.BACKEND_PROPERTY);
        System.setProperty(NetworkUtils.BACKEND_PROPERTY, "http://127.0.0.1:1"); // server down
        try {
            assertNull(new DeviceBiz(app).loadCertificate());
        } finally {
            System.setProperty(NetworkUtils.BACKEND_PROPERTY, backend);
        }
        assertFalse(app.getFileStreamPath("c_niu").exists());
    }
}
