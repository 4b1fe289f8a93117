/*
 * Default update task: unpacks the script's password-protected archive directly into the script's
 * own directory and removes the archive once unzipping succeeds.
 */
package com.velrono.android.module.update.task;

import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.ZipUtils;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.scripts.BaseScript;

import net.lingala.zip4j.exception.ZipException;

/**
 * 普通下载
 *
 */
public class UnzipTask extends BaseTask {

    public UnzipTask(BaseScript script) {
        super(script);
    }

    @Override
    public boolean execute() {
        if (script == null) {
            return false;
        }

        boolean result = unzipFile();

        if (result) {
            // The archive is deleted only after a successful unzip, so a failure leaves it in
            // place.
            ScriptFiles.deleteInDir(script.getDirKey(), script.getFileName());
        }
        return result;
    }

    /**
     * 解压
     */
    public boolean unzipFile() {
        boolean result = false;
        try {
            String path = ScriptFiles.getFilePath(script.getDirKey(), script.getFileName());
            String dir = ScriptFiles.getDirPath(script.getDirKey());
            // Extracts into the directory that holds the archive itself, not into a subfolder as
            // PackageUnzipTask does.
            ZipUtils.unzip(path, dir, "<zip-password>");
            result = true;
        } catch (ZipException e) {
            VelronoLog.d("hxdg", "upzip failed " + script.getFileName());
            e.printStackTrace();
        } finally {
            // Because the return sits in finally, the method yields false on ZipException and on
            // any other exception thrown in the try.
            return result;
        }
    }

}
