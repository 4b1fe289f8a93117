package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * A downloaded APK handed to the install broadcast.
 */
public class ApkDownloadBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String apkFilePath;

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }
}
