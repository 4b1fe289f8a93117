package com.velrono.android.basicarc.general.stage;

/**
 * One step of a sequence run by a {@link StageManager}. A stage starts in {@link #begin()} and
 * tells the manager it is done with {@link #end()}; {@link #cancel()} stops the whole sequence.
 */
public abstract class Stage {

    private StageManager mManager;

    void attach(StageManager manager) {
        mManager = manager;
    }

    /** Starts the stage; false if it cannot run, so that the manager goes on to the next one. */
    public abstract boolean begin();

    /** The stage is done: the manager starts the next one. */
    protected void end() {
        StageManager manager = mManager;
        mManager = null;
        if (manager != null) {
            manager.onStageEnd(this);
        }
    }

    /** Stops this stage and the sequence it belongs to. */
    public void cancel() {
        StageManager manager = mManager;
        mManager = null;
        if (manager != null) {
            manager.onStageCancel(this);
        }
    }
}
