/*
 * Handles a script with dir key "fix": it may update VelronoConfig.FIX_EXE_TYPE and then announces
 * the script by broadcast.
 */
package com.velrono.android.module.update.task;

import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.dynamic.DownloadProcedure;
import com.velrono.android.module.dynamic.DynamicActions;
import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.scripts.FixScript;

public class FixTask extends BaseTask {

    public FixTask(BaseScript script) {
        super(script);
    }

    @Override
    public boolean execute() {
        if (script == null) {
            return false;
        }

        if (!TextUtils.isEmpty(script.getLink())) {
            // The cast expects a FixScript. A nonzero revision overwrites the global value, zero
            // leaves it unchanged, and a script without a link skips this step.
            int fixExeType = ((FixScript) script).getRevision();
            if (fixExeType != 0) {
                VelronoConfig.FIX_EXE_TYPE = fixExeType;
            }
        }

        // send broadcast
        String action = DownloadProcedure.getFixBroadcastAction();
        // The broadcast goes out whether or not the type changed, and execute reports success once
        // a script exists.
        Intent intent = new Intent(action);
        intent.putExtra(DynamicActions.EXTRA_SCRIPT, DynamicActions.buildExtra(this.script, context));
        context.sendBroadcast(intent);
        return true;
    }

}
