/*
 * Applies an incremental update to a script's pack inside its directory. When the script asks for
 * a patch, the pack in use and the downloaded patch are combined by BSPatch into inc_download.zip,
 * which is checked against the bundle MD5. That zip is then unpacked to __unziptemp and swapped
 * in, becoming pack_in_use.zip and __using. Each stage logs a user event, and a failure returns
 * false before the swap, leaving pack_in_use.zip and __using as they were.
 */
package com.velrono.android.module.update.task;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.NativeUtils;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.actionlog.EventParam;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.ZipUtils;
import com.velrono.android.module.dynamic.DigestUtil;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.scripts.IncUpdateScript;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

/**
 * 增量更新任务
 *
 */
public class IncUpdateTask extends BaseTask {

    public IncUpdateTask(BaseScript script) {
        super(script);
    }

    @Override
    public boolean execute() {
        // Only IncUpdateScript instances are handled; anything else returns false.
        if (script != null && script instanceof IncUpdateScript) {

            IncUpdateScript incScript = (IncUpdateScript) script;
            boolean result = true;
            String dysDir = ScriptFiles.getDirPath(script.getDirKey());
            String curPackName = dysDir + File.separator + "pack_in_use.zip";
            String downloadPackName = dysDir + File.separator + "inc_download.zip";

            Context ctx = VelronoApplication.instance.getApplicationContext();
            // One EventParam is reused, with its event id changed before each log call.
            EventParam ep = new EventParam();
            ep.setEventId("inc_update_state_ready");
            UserActLogCenter.onEvent(ctx, ep);

            // apply the incremental patch if necessary
            if (incScript.getPatch()) {
                ep.setEventId("inc_update_bspatch");
                UserActLogCenter.onEvent(ctx, ep);

                String patchFileName = dysDir + File.separator + script.getFileName();

                try {
                    // Writes the patched result to inc_download.zip; without a patch,
                    // unzipDownloaded later reads that file as already present.
                    result = NativeUtils.BSPatch(curPackName, patchFileName, downloadPackName);
                    if (result) {
                        // The patch file is deleted only on success, so a failed BSPatch leaves it
                        // in place.
                        ScriptFiles.deleteFile(patchFileName);
                        ep.setEventId("inc_update_bspatch_ok");
                        UserActLogCenter.onEvent(ctx, ep);
                        // Check md5;
                        File dp = new File(downloadPackName);
                        String md5 = DigestUtil.getFileMd5(dp);
                        // A null MD5 or a mismatch deletes the patched zip and returns at once,
                        // skipping the unzip and swap.
                        if (md5 != null && TextUtils.equals(md5, incScript.getBundleMd5())) {
                        } else {
                            ScriptFiles.deleteFile(downloadPackName);
                            VelronoLog.d("hxdg", "bundle md5 check failed");
                            return false;
                        }
                    }
                } catch (IOException e) {
                    VelronoLog.printException(e);
                    // An IOException from patching or hashing also fails the task.
                    result = false;
                }
            }

            if (result) {
                // unzip
                ep.setEventId("inc_update_unzip");
                UserActLogCenter.onEvent(ctx, ep);
                // Unpacks into __unziptemp rather than __using, so the unpacked files in use stay
                // intact until the unzip has succeeded.
                result = unzipDownloaded();
                if (result) {
                    ep.setEventId("inc_update_unzip_ok");
                    UserActLogCenter.onEvent(ctx, ep);
                }
            }

            if (result) {
                VelronoLog.d("hxdg", "unzip succeed,rename");
                // The old pack is deleted before the new zip takes its name, and __using is
                // removed before the temp folder is renamed onto it; onComplete runs only after
                // both renames.
                ScriptFiles.deleteFile(curPackName);
                ScriptFiles.renameFile(downloadPackName, curPackName);
                String tempDir = dysDir + File.separator + "__unziptemp";
                String orgDir = dysDir + File.separator + "__using";
                ScriptFiles.deleteDir(orgDir);
                ScriptFiles.renameFile(tempDir, orgDir);
                incScript.onComplete();
            }
            return result;
        }
        return false;
    }

    /**
     * Returns false on ZipException; because the return sits in finally, any other exception from
     * the try also ends with the result as it stands, false.
     */
    public boolean unzipDownloaded() {
        VelronoLog.d("hxdg", "unzipDownloaded");
        boolean result = false;
        try {
            String dysDir = ScriptFiles.getDirPath(script.getDirKey());
            String curPackName = dysDir + File.separator + "inc_download.zip";
            String tempDirectory = dysDir + File.separator + "__unziptemp";
            ZipUtils.unzip(curPackName, tempDirectory, null);
            result = true;
        } catch (ZipException e) {
            VelronoLog.printException(e);
        } finally {
            return result;
        }
    }

}
