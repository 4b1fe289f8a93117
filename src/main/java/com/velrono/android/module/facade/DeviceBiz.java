/*
 * Registers the device with a passport service and keeps the certificate it returns in the
 * app-private file c_niu, also copying the certificate to two files on external storage so it can
 * be restored later. Callers go through loadCertificate() or getDeviceId(). A missing private file
 * is first restored from a backup by retrieveCert. loadCertificate(int) then either registers over
 * the network, when no file exists and the network is up, or hands the existing file to
 * VelronoApiHelper. Certificate writes and loads are serialized on the static certLock.
 * needDoForceRegister reads the startup page saved at registration.
 */
package com.velrono.android.module.facade;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.manager.DeviceInfoManager;
import com.velrono.android.basicarc.model.bean.DeviceRegisterResponseBean;
import com.velrono.android.basicarc.network.io.VelronoApi;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.network.requestParam.DeviceRegistParam;
import com.velrono.android.basicarc.util.ChannelUtil;
import com.velrono.android.basicarc.util.DES;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设备级别
 */
public class DeviceBiz {
    private static final String TAG = DeviceBiz.class.getName();

    /**
     * Second backup, a single file directly under the external storage root, written with the same
     * bytes as the private copy.
     */
    private static final String COMMON_FILE_PATH = "/Android/data/c_niu";
    /**
     * Static so that instances and the static loadCertFromLocal share one lock, keeping the writes
     * in startRegist apart from the loads in loadCertificate(int) and loadCertFromLocal.
     */
    private static final Object certLock = new Object();

    private Context context = null;

    public DeviceBiz(Context c) {
        context = c;
    }

    /**
     * 加载证书
     *
     * @return string array
     */
    public String[] loadCertificate() {
        // Restoring from an external backup first means a surviving backup gets loaded rather than
        // prompting a new registration.
        if (!isCertExist(context)) {
            retrieveCert(context);
        }

        // Two tries: the second is used only after the first finds a file that VelronoApiHelper
        // rejects and deletes it.
        return loadCertificate(2);
    }

    public String getDeviceId() {
        // A full certificate load happens only when VelronoApiHelper has no device id yet. The
        // result stays null if loading fails, or if no certificate exists and the network is down.
        String ret = VelronoApiHelper.getInstance().getDeviceId();
        if (ret == null) {
            String[] storage = loadCertificate();
            if (storage != null && storage.length > 0) {
                ret = storage[0];
            }
        }
        return ret;
    }

    /**
     * Returns three entries (device id, user mode, new-device flag) after a fresh registration,
     * and one entry (device id) after loading an existing file. Returns null when remainTries is
     * 0, when startRegist returns null, or when there is no file and no network.
     */
    private String[] loadCertificate(int remainTries) {
        String[] storage = null;
        if (remainTries > 0) {
            if (!isCertExist(context) && Utils.isNetworkConnected(context)) {
                String imei = Utils.getIMEI(context);
                String mac = Utils.getMac();
                String imsi = Utils.getIMSI(context);
                String iccid = Utils.getIccid(context);
                // Pipe-separated fingerprint. For example, with SDK 30 it reads
                // android_sdk_30|model|imei|mac|||imsi|iccid, with two empty fields between the
                // MAC and the IMSI.
                String info = "android_sdk_" + Build.VERSION.SDK_INT
                        + "|" + Build.MODEL
                        + "|" + imei + "|" + mac + "|" + "|" + "|" + imsi + "|" + iccid;
                DeviceRegisterResponseBean ret = startRegist(info);
                if (ret != null) {
                    storage = new String[3];
                    storage[0] = VelronoApiHelper.getInstance().getDeviceId();
                    storage[1] = String.valueOf(ret.getvUserMode());
                    storage[2] = String.valueOf(ret.getNewDevice());
                    // Set on every successful registration, whatever new-device value the server
                    // put in storage[2].
                    VelronoApplication.isNewDevice = true;
                }
            } else if (isCertExist(context)) {
                synchronized (certLock) {
                    // Rechecked under the lock because another thread may delete a rejected file
                    // between the outer check and taking certLock.
                    if (isCertExist(context)) {
                        if (VelronoConfig.isDebug) {
                            VelronoLog.d(TAG, "c file is existing, cancel regist and load it.");
                        }

                        try {
                            VelronoApiHelper.getInstance().setCertificate(
                                    context.getFileStreamPath("c_niu").getAbsolutePath());

                            storage = new String[1];
                            storage[0] = VelronoApiHelper.getInstance().getDeviceId();
                        } catch (Exception e) {
                            VelronoLog.e(TAG, "remove broken cert " + remainTries);
                            // The rejected file is removed so the retry finds no file and, if
                            // online, registers again. The recursive call still holds certLock,
                            // which Java monitors allow because they are reentrant. Starting from
                            // 2, the retry gets 1; if that pass also fails, it passes 0 and
                            // returns null.
                            context.getFileStreamPath("c_niu").delete();
                            storage = loadCertificate(--remainTries);
                        }
                    }
                }
            }
        }
        return storage;
    }

    /**
     * 加载证书
     *
     * @param context context
     */
    public static void loadCertFromLocal(Context context) {
        // Unlike loadCertificate, this never registers. It only restores from a backup and loads
        // the private file, deleting the file if it is rejected.
        if (!isCertExist(context)) {
            retrieveCert(context);
        }

        if (isCertExist(context)) {
            synchronized (certLock) {
                if (isCertExist(context)) {
                    try {
                        String cert = context.getFileStreamPath("c_niu").getAbsolutePath();
                        VelronoApiHelper.getInstance().setCertificate(cert);
                    } catch (Exception e) {
                        VelronoLog.e(TAG, "remove broken cert");
                        context.getFileStreamPath("c_niu").delete();
                    }
                }
            }
        }
    }

    /**
     * 开始注册设备
     *
     * @param info info
     */
    private DeviceRegisterResponseBean startRegist(String info) {
        // Returns the server response even when it holds no certificate. If an exception occurs
        // before the response is assigned, it returns null. A null response from deviceRegist also
        // ends as null, because getCert then throws inside the outer try.
        FileOutputStream os = null;
        FileOutputStream bck = null;
        FileOutputStream common = null;
        DeviceRegisterResponseBean ret = null;
        try {
            String[] channelInfo = ChannelUtil.getChannelInfo(context);
            DeviceRegistParam param = new DeviceRegistParam(context);
            param.setInfo(info);
            param.setMc(VelronoConfig.APP_MARKET_ID);
            param.setJailbreak("0");
            param.setApi("http://passport.example/client/device/regist");
            // ext is sent only when the channel info has a non-null second element.
            if (channelInfo != null && channelInfo.length > 1 && channelInfo[1] != null) {
                param.setExt(channelInfo[1]);
            }
            // Hardware info is optional. A failure here is printed, and registration goes on
            // without it.
            try {
                String devInfoPost = DeviceInfoManager.VelronoDeviceInfo.obtainDeviceInfo();
                if (!TextUtils.isEmpty(devInfoPost)) {
                    // Encoded with DES under a constant key before being sent.
                    devInfoPost = DES.encode("<DESKEY>", devInfoPost);
                    param.setHw_info(devInfoPost);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            VelronoApi api = VelronoApi.getInstance(context);
            ret = api.deviceRegist(param);

            String cert = ret.getCert();
            if (cert != null && cert.length() > 0) {
                synchronized (certLock) {
                    // The decoded bytes are what get installed in VelronoApiHelper and written to
                    // every copy.
                    byte[] b = VelronoApiHelper.getInstance().decode(cert);
                    VelronoApiHelper.getInstance().setCertificate(b);
                    VelronoPerference.saveString(context, "device_regist_target_page",
                            ret.getStartup());
                    // MODE_PRIVATE replaces any earlier c_niu. This private copy is the only one
                    // isCertExist checks.
                    os = context.openFileOutput("c_niu", Context.MODE_PRIVATE);
                    os.write(b);

                    // 备份到外部存储，备份失败不影响注册结果
                    try {
                        // Both backups share one try block, so a failure on the first skips the
                        // second. The private copy has already been written by then, and
                        // registration still succeeds.
                        File f = new File(
                                Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() +
                                        VelronoConfig.VELRONO_CACHE_DIR
                                        + "c_niu");
                        if (!f.exists()) {
                            FileUtil.makesureFileExist(f);
                        }
                        bck = new FileOutputStream(f);
                        bck.write(b);

                        File common_f = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + COMMON_FILE_PATH);
                        if (!common_f.exists()) {
                            common_f.createNewFile();
                        }
                        common = new FileOutputStream(common_f);
                        common.write(b);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Each stream is closed whether or not its write succeeded. Errors from closing are
            // ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }

            if (bck != null) {
                try {
                    bck.close();
                } catch (IOException e) {
                }
            }

            if (common != null) {
                try {
                    common.close();
                } catch (IOException e) {
                }
            }
        }

        return ret;
    }

    private static boolean isCertExist(Context context) {
        // External backups don't count here, only the app-private file.
        File f = context.getFileStreamPath("c_niu");
        return f != null && f.exists();
    }

    /**
     * retrive cert
     */
    private static void retrieveCert(Context context) {
        // Copies the first backup found into the private c_niu in 1 KB chunks, checking the
        // cache-directory copy before the common file. If neither exists, nothing is written.
        // Exceptions are swallowed.
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            File temp = null;
            // 优先从缓存目录的备份恢复，否则使用公共目录的备份
            temp = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath()
                            + VelronoConfig.VELRONO_CACHE_DIR + "c_niu");
            if (temp.exists()) {
                fin = new FileInputStream(temp);
                int b = 0;
                byte[] bt = new byte[1024];
                fout = new FileOutputStream(context.getFileStreamPath("c_niu"));
                while ((b = fin.read(bt)) > 0) {
                    fout.write(bt, 0, b);
                }
            } else {
                temp = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + COMMON_FILE_PATH);
                if (temp.exists()) {
                    fin = new FileInputStream(temp);
                    int b = 0;
                    byte[] bt = new byte[1024];
                    fout = new FileOutputStream(context.getFileStreamPath("c_niu"));
                    while ((b = fin.read(bt)) > 0) {
                        fout.write(bt, 0, b);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        }


    }


    public static boolean needDoForceRegister() {
        // True only when a registration that returned a certificate saved a non-empty startup page
        // that Utils.isVelronoScheme accepts. Before any such registration, the stored value is
        // the empty default, so this returns false.
        String url = VelronoPerference.getString(VelronoApplication.instance.getApplicationContext(),
                "device_regist_target_page", "");
        return !TextUtils.isEmpty(url) && Utils.isVelronoScheme(url);

    }
}
