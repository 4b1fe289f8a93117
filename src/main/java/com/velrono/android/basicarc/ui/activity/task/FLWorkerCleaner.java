package com.velrono.android.basicarc.ui.activity.task;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds what a running task has open (connections, streams) so that cancelling the task can
 * close it at once instead of waiting for the network.
 */
public class FLWorkerCleaner {

    private final List<Closeable> mCleanables = new ArrayList<Closeable>();
    private boolean mCanceled;

    /**
     * Registers something to close on cancel; after a cancel it is closed right away.
     */
    public void addCleanable(Closeable c) {
        if (c == null) {
            return;
        }
        boolean closeNow;
        synchronized (mCleanables) {
            closeNow = mCanceled;
            if (!closeNow) {
                mCleanables.add(c);
            }
        }
        if (closeNow) {
            closeQuietly(c);
        }
    }

    public void removeCleanable(Closeable c) {
        synchronized (mCleanables) {
            mCleanables.remove(c);
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Closes everything registered so far.
     */
    public void cleanAfterCanceled() {
        List<Closeable> copy;
        synchronized (mCleanables) {
            mCanceled = true;
            copy = new ArrayList<Closeable>(mCleanables);
            mCleanables.clear();
        }
        for (Closeable c : copy) {
            closeQuietly(c);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (Exception e) {
            // ignore
        }
    }
}
