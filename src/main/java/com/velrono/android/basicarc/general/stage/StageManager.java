package com.velrono.android.basicarc.general.stage;

import java.util.LinkedList;

/**
 * Runs {@link Stage}s one after the other and reports when all have ended or one was cancelled.
 */
public class StageManager {

    /** Told when the sequence is over. */
    public interface Callback {
        void onFinish();

        void onCancel(Stage stage);
    }

    private final LinkedList<Stage> mStages = new LinkedList<Stage>();
    private Stage mCurrent;
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void addStage(Stage stage) {
        if (stage != null) {
            mStages.add(stage);
        }
    }

    /** Starts the first waiting stage, unless one is running already. */
    public void start() {
        if (mCurrent == null) {
            next();
        }
    }

    private void next() {
        while (true) {
            Stage stage = mStages.poll();
            if (stage == null) {
                mCurrent = null;
                if (mCallback != null) {
                    mCallback.onFinish();
                }
                return;
            }
            mCurrent = stage;
            stage.attach(this);
            if (stage.begin()) {
                return;
            }
            // A stage that could not begin is skipped.
            stage.attach(null);
        }
    }

    /** Cancels the running stage, which ends the sequence. */
    public void cancel() {
        Stage current = mCurrent;
        if (current != null) {
            current.cancel();
        } else {
            mStages.clear();
        }
    }

    /** Drops every stage without reporting anything. */
    public void clear() {
        if (mCurrent != null) {
            mCurrent.attach(null);
            mCurrent = null;
        }
        mStages.clear();
    }

    void onStageEnd(Stage stage) {
        if (stage == mCurrent) {
            next();
        }
    }

    void onStageCancel(Stage stage) {
        if (stage != mCurrent) {
            return;
        }
        mCurrent = null;
        mStages.clear();
        if (mCallback != null) {
            mCallback.onCancel(stage);
        }
    }
}
