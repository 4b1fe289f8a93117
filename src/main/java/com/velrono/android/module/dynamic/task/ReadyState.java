package com.velrono.android.module.dynamic.task;

import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.update.task.BaseTask;
import com.velrono.android.module.update.task.Task;

/**
 * Last state of a script's pipeline: runs the ready task BaseTask.create picks for the script
 * (fix broadcast, package unzip, incremental update or plain unzip) and undoes it on failure.
 */
public class ReadyState implements Task {

    private final BaseTask task;

    private ReadyState(BaseTask task) {
        this.task = task;
    }

    public static ReadyState create(BaseScript script) {
        return new ReadyState(BaseTask.create(script));
    }

    @Override
    public State getState() {
        return State.STATE_READY;
    }

    @Override
    public boolean execute() {
        return task.execute();
    }

    @Override
    public void finish() {
        task.finish();
    }
}
