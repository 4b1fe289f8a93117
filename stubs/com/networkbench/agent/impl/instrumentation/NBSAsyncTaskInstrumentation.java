// Stand-in for the Tingyun/NetworkBench agent (not served by any registry): hands on to AsyncTask.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/** Stand-in: AsyncTask.execute/executeOnExecutor wrappers that start the task and return it. */
public final class NBSAsyncTaskInstrumentation {
    private NBSAsyncTaskInstrumentation() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Executor exec, Params... params) {
        return task.executeOnExecutor(exec, params);
    }
}
