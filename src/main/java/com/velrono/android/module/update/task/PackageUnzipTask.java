/*
 * Unpacks a password-protected JsBridge package into a folder named after the script's MD5 inside
 * the script's directory, then deletes the archive when unzipping succeeded.
 */
package com.velrono.android.module.update.task;

import com.velrono.android.basicarc.util.ZipUtils;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.scripts.BaseScript;

import net.lingala.zip4j.exception.ZipException;

/**
 * 加密压缩,JsBridge专用
 *
 */
class PackageUnzipTask extends BaseTask {

    PackageUnzipTask(BaseScript script) {
        super(script);
    }

    private boolean unzipPackage() {
        boolean result = false;
        try {
            String srcPath = ScriptFiles.getFilePath(script.getDirKey(), script.getFileName());
            // unzip to a directory named after the md5
            String destDir = ScriptFiles.getFilePath(script.getDirKey(), script.getMd5());
            ZipUtils.unzip(srcPath, destDir, "<zip-password>");
            result = true;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean execute() {
        if (script == null) {
            return false;
        }
        boolean result = unzipPackage();
        if (result) {
            // On failure the archive is kept and false is returned; unzipPackage has already
            // printed the stack trace.
            ScriptFiles.deleteInDir(script.getDirKey(), script.getFileName());
        }
        return result;
    }

}
