/*
 * Starts or resumes the OkDownload task that fetches a script into its directory, and once the
 * file is in place runs a ScriptUpdater for that script on a background thread. Tasks are keyed by
 * "dys_file_" plus the link, so a repeat call for the same link finds the earlier task and acts on
 * its status instead of queuing a new one. Each background update raises the shared
 * DownloadProcedure.runningCount for its run and clears UpdateManager2.updating when the count
 * drops back to zero.
 */
package com.velrono.android.module.dynamic;

import android.text.TextUtils;

import com.velrono.android.base.general.util.BackgroundWorker;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.scripts.BaseScript;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.CacheException;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class ScriptDownloader {
    public static final String TAG_LISTENER = "listener";
    private static final String LOG_TAG = "CSH5RFBPD";
    public static final String TASK_KEY_PREFIX = "dys_file_";
    private static ScriptDownloader instance;

    private ScriptDownloader() {
    }

    /**
     * Double-checked lazy creation of the single downloader.
     */
    public static ScriptDownloader getInstance() {
        if (null == instance) {
            synchronized (ScriptDownloader.class) {
                if (null == instance) {
                    instance = new ScriptDownloader();
                }
            }
        }

        return instance;
    }

    public void download(BaseScript dynamicScript) {
        if (dynamicScript == null) {
            return;
        }

        // A script missing its file name, dir key, link or md5 is ignored without starting
        // anything.
        if (TextUtils.isEmpty(dynamicScript.getFileName())
                ||TextUtils.isEmpty(dynamicScript.getDirKey())
                || TextUtils.isEmpty(dynamicScript.getLink())
                ||TextUtils.isEmpty(dynamicScript.getMd5())) {
            return;
        }

        String url = dynamicScript.getLink();
        String fileDir = ScriptFiles.getDirPath(dynamicScript.getDirKey());
        String dynamicPath =  fileDir + File.separator
                + dynamicScript.getFileName();
        File dynamicFile = new File(dynamicPath);
        VelronoLog.w(LOG_TAG, "url:" + url);
        VelronoLog.w(LOG_TAG, "fileDir:" + fileDir);
        VelronoLog.w(LOG_TAG, "dynamicPath:" + dynamicPath);

        final ScriptUpdater finishCallBack = new ScriptUpdater(dynamicScript);

        // Looks up a task OkDownload already holds for this link; link L gives key "dys_file_L".
        DownloadTask task = OkDownload.getInstance().getTask(buildTaskKey(url));
        if (task != null) {
            if (task.progress.status == Progress.FINISH){
                // A finished task whose file has been deleted is downloaded again from scratch; if
                // the file is still there, only the update step runs.
                if (!dynamicFile.exists()) {
                    VelronoLog.w(LOG_TAG, "!file exists");
                    task.register(new ScriptDownloadListener(TAG_LISTENER, buildTaskKey(url),
                            finishCallBack));
                    task.restart();
                } else {
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // The count is raised before update() and lowered in finally, so
                            // updating is cleared only when no background update is still running,
                            // even if one throws.
                            DownloadProcedure.runningCount.incrementAndGet();
                            try {
                                finishCallBack.update();
                            } finally {
                                DownloadProcedure.runningCount.decrementAndGet();
                                if (DownloadProcedure.runningCount.get() == 0) {
                                    UpdateManager2.updating = false;
                                }
                            }
                        }
                    };
                    BackgroundWorker.runBackground(run);
                }
            }
            // FINISH is neither NONE nor ERROR, so a finished task also reaches the else branch
            // below and has its status logged.
            if (task.progress.status == Progress.NONE || task.progress.status == Progress.ERROR){
                task.register(new ScriptDownloadListener(TAG_LISTENER,
                        buildTaskKey(url), finishCallBack));
                // With no file on disk the task restarts from zero; with one, start() is called on
                // the existing task.
                if (!dynamicFile.exists()) {
                    VelronoLog.w(LOG_TAG, "!file exists " + task.progress.status);
                    task.restart();
                } else {
                    VelronoLog.w(LOG_TAG, "exists:" + task.progress.status);
                    task.start();
                }
            } else {
                // Any other status, such as waiting, loading or paused, is only logged, so a
                // download already under way is not started twice.
                VelronoLog.w(LOG_TAG, "task != null:" + task.progress.status);
            }
        } else {
            VelronoLog.w(LOG_TAG, "!exists");

            GetRequest<File> request = OkGo.<File>get(url).tag(url);
            // setFolder changes the shared OkDownload folder, which the new task takes as its save
            // folder.
            OkDownload.getInstance().setFolder(fileDir);

            // save() stores the task so a later getTask with the same key finds it.
            DownloadTask downloadTask = OkDownload.request(buildTaskKey(url), request)
                    .fileName(dynamicPath.substring(dynamicPath.lastIndexOf(File.separator)))
                    .save()
                    .register(new ScriptDownloadListener(TAG_LISTENER, buildTaskKey(url), finishCallBack));
            downloadTask.start();
        }
    }

    private String buildTaskKey(String video) {
        return TASK_KEY_PREFIX + video;
    }

    /**
     * Listener registered under the tag "listener"; it removes tasks that failed inside the
     * library and hands finished files to the updater.
     */
    private static class ScriptDownloadListener extends DownloadListener {
        private String taskKey;
        private ScriptUpdater finishCallBack;

        public ScriptDownloadListener(Object tag, String taskKey, ScriptUpdater finishCallBack) {
            super(tag);
            this.taskKey = taskKey;
            this.finishCallBack = finishCallBack;
        }

        @Override
        public void onStart(Progress progress) {
            VelronoLog.w(LOG_TAG, "onstart");
        }

        @Override
        public void onProgress(Progress progress) {
            VelronoLog.w(LOG_TAG, "onProgress:" + progress.currentSize + " " + progress.totalSize);
        }

        @Override
        public void onError(Progress progress) {
            // For these OkGo failures the task is removed together with its file, so the next
            // download() for this link finds no task and builds a fresh request.
            if(progress.exception instanceof OkGoException 
                || progress.exception instanceof HttpException 
                || progress.exception instanceof StorageException
                || progress.exception instanceof CacheException){
                VelronoLog.w(LOG_TAG, "onError: okgo exception");
                DownloadTask task = OkDownload.getInstance().getTask(taskKey);
                if (task != null) {
                    task.remove(true);
                }
            }
            VelronoLog.w(LOG_TAG, "onError:" + progress.currentSize + " " + progress.exception + " " + progress.exception.getMessage());
            // A failed download ends this update, so that the next configuration can start one.
            if (DownloadProcedure.runningCount.get() == 0) {
                UpdateManager2.updating = false;
            }
        }

        @Override
        public void onFinish(File t, Progress progress) {
            notifyFinished(t, progress);
        }

        /**
         * Same counted background run as in download(); the log lines after it may print before
         * update() has started.
         */
        public void notifyFinished(File t, Progress progress) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    DownloadProcedure.runningCount.incrementAndGet();
                    try {
                        finishCallBack.update();
                    } finally {
                        DownloadProcedure.runningCount.decrementAndGet();
                        if (DownloadProcedure.runningCount.get() == 0) {
                            UpdateManager2.updating = false;
                        }
                    }
                }
            };
            BackgroundWorker.runBackground(run);
            VelronoLog.w(LOG_TAG, "onFinish:" + progress.currentSize + " " + progress.totalSize);
            VelronoLog.w(LOG_TAG, "onFinish:" + t.getAbsolutePath());
        }

        @Override
        public void onRemove(Progress progress) {
            VelronoLog.w(LOG_TAG, "onRemove");
        }
    }
}
