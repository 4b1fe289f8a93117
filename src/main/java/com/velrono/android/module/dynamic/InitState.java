/*
 * First pipeline step: reports STATE_INIT, succeeds only when a script was given, and has nothing
 * to undo in finish().
 */
package com.velrono.android.module.dynamic;

import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.update.task.Task;

public class InitState implements Task {
    private BaseScript script;
    public InitState(BaseScript script){
        this.script = script;
    }

    @Override
    public State getState() {
        return Task.State.STATE_INIT;
    }

    @Override
    public boolean execute() {
        return script != null;
    }

    @Override
    public void finish() {
        // do nothing.
    }
}
