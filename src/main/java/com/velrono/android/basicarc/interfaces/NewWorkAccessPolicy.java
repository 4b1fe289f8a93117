package com.velrono.android.basicarc.interfaces;

import com.velrono.android.basicarc.ui.activity.task.FLGenericTask;

/**
 * A host that decides how the network tasks of its screens are run.
 */
public interface NewWorkAccessPolicy {
    /** Runs the task, or holds it back; true if it was started. */
    boolean executeNewWork(FLGenericTask task);
}
