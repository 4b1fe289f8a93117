package com.velrono.android.module.upgrade.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.util.VelronoConfig;

/**
 * The app's version and the version it last ran as: tells a fresh install and an upgrade apart at
 * start, and records the running version once they are handled.
 */
public class UpgradeManager {

    private static final String KEY_LAST_VERSION = "upgrade_last_version";

    private static UpgradeManager instance;

    private final Context context;
    private String version;

    private UpgradeManager(Context context) {
        this.context = context;
    }

    public static synchronized UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager(VelronoApplication.instance.getApplicationContext());
        }
        return instance;
    }

    /** The installed package's version name; the built-in VelronoConfig value when it has none. */
    public String getVersion() {
        if (version == null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(version)) {
                version = VelronoConfig.APP_VERSION_CODE;
            }
        }
        return version;
    }

    private String getLastVersion() {
        return VelronoPerference.getString(context, KEY_LAST_VERSION, "");
    }

    /** True when no version has been recorded yet: the first start after installing. */
    public boolean isNewInstall() {
        return TextUtils.isEmpty(getLastVersion());
    }

    /** True when the app last ran as another version. */
    public boolean isUpgrade() {
        String last = getLastVersion();
        return !TextUtils.isEmpty(last) && !last.equals(getVersion());
    }

    /** Records the running version, so the next start is neither a new install nor an upgrade. */
    public void onUpgrade() {
        VelronoPerference.saveString(context, KEY_LAST_VERSION, getVersion());
    }
}
