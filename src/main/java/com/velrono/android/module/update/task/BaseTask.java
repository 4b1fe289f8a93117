/*
 * Base for update tasks built from a downloaded BaseScript: create picks the concrete task,
 * subclasses implement execute, and finish clears the script's directory through clear2. getState
 * always reports STATE_READY.
 */
package com.velrono.android.module.update.task;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.scripts.IncUpdateScript;
import com.velrono.android.module.scripts.JsBridgeScript;

/**
 * 所有任务基类,执行完成,清理工作
 *
 */
public abstract class BaseTask implements Task {

    protected BaseScript script;

    /**
     * Taken from the application instance when the task is constructed.
     */
    protected Context context = VelronoApplication.instance;

    public BaseTask(BaseScript script) {
        this.script = script;
    }

    @Override
    public Task.State getState() {
        return Task.State.STATE_READY;
    }

    @Override
    public void finish() {
        if (script == null) {
            return;
        }
        script.clear2(ScriptFiles.getDirPath(script.getDirKey()));
    }

    public static BaseTask create(BaseScript script) {
        // Checked first, so a script with dir key "fix" becomes a FixTask whatever its class;
        // anything unmatched gets the plain UnzipTask.
        if ("fix".equals(script.getDirKey())) {
            return new FixTask(script);
        }

        if (script instanceof JsBridgeScript) {
            return new PackageUnzipTask(script);
        }

        if (script instanceof IncUpdateScript) {
            return new IncUpdateTask(script);
        }

        return new UnzipTask(script);
    }
}
