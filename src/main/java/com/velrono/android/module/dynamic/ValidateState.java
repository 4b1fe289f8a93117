/*
 * Pipeline step that checks a downloaded script against its md5 and, on a match, writes the script
 * object to the info path of its dir key. A mismatch or a failed write makes execute() return
 * false. finish() clears the script's files from its directory.
 */
package com.velrono.android.module.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.update.task.Task;

public class ValidateState implements Task {
    private Context context = VelronoApplication.instance;
    private BaseScript script;

    public ValidateState(BaseScript script) {
        this.script = script;
    }

    @Override
    public State getState() {
        return State.STATE_VALIDATION;
    }

    @Override
    public boolean execute() {
        if (null == script) {
            return false;
        }
        boolean success = checkMd5(script);
        if (success) {
            // The info file is written only after the content matched the expected md5.
            success = writeInfo(script);
        }
        return success;
    }

    @Override
    public void finish() {
        VelronoLog.d("hxdg", "StatePreValidate rollBack " + script.getFileName());
        if (script != null) {
            script.clear2(ScriptFiles.getDirPath(script.getDirKey()));
        }
    }

    private boolean checkMd5(BaseScript bs) {

        // An empty path from getFilePath counts as a mismatch without any hashing.
        String valiPath = ScriptFiles.getFilePath(bs.getDirKey(),
                bs.getFileName());
        VelronoLog.d("hxdg", "checkDynamicFile " + bs.getFileName());
        boolean isMatched = false;
        if (!TextUtils.isEmpty(valiPath)) {
            // 计算并比较MD5
            isMatched = ScriptFiles.matchesContent(bs.getMd5(), valiPath);
            VelronoLog.d("hxdg", "isMd5Matched=" + isMatched);
        }
        return isMatched;
    }

    private boolean writeInfo(BaseScript bs) {
        String infoPath = ScriptFiles.getScriptInfoPath(bs.getDirKey());
        return ScriptFiles.writeObject(bs, infoPath);
    }
}
