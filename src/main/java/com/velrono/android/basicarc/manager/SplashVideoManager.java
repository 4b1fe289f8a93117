/*
 * Downloads splash-screen videos through OkDownload and answers questions about the cached files.
 * Each video is tracked by a task tag made of a fixed prefix plus its URL, and its file is named
 * by a digest of the URL inside a splash folder under the app's external files directory.
 * downloadVideo looks at any existing task and the file on disk, then restarts, starts, creates or
 * leaves the download alone. Static helpers build the file path, read a task's completion, check
 * that a file holds video and remove tasks. The nested listener logs progress and removes a task,
 * along with its file, after library-level errors.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.model.bean.SplashBean;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.dynamic.DigestUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.CacheException;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.OkLogger;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SplashVideoManager
{
    public static final String SPLASH_VIDEO_TAG_PREFIX = "splash_video_";
    public static final String FILE_DIR = "/splash/";
    public static final String TAG_LISTENER = "listener";
    private static final String TAG = "SplashVideo";
    /**
     * Created on the first getInstance() call and shared after that.
     */
    private static SplashVideoManager sInstance;

    private SplashVideoManager()
    {
    }

    public static SplashVideoManager getInstance()
    {
        if (sInstance ==null)
        {
            synchronized (SplashVideoManager.class)
            {
                if (sInstance == null)
                {
                    sInstance = new SplashVideoManager();
                }
            }
        }
        return sInstance;
    }

    public void downloadVideo(SplashBean bean)
    {
        // Nothing happens unless the bean has both a non-empty id and a non-empty video URL.
        if (bean != null && !TextUtils.isEmpty(bean.getId())
                && !TextUtils.isEmpty(bean.getVideo()))
        {
            // Digesting the URL gives the same name that getVideoFile builds, so both methods
            // point at the same file.
            String fileName = DigestUtil.digest(bean.getVideo());
            VelronoLog.w(TAG, "downloadVideo:" + bean.getVideo());
            DownloadTask downloadTask = OkDownload.getInstance().getTask(getTaskTag(bean.getVideo()));

            if (downloadTask != null)
            {
                File folder = getSplashCacheDir();
                File file = new File(folder, fileName);
                //先判断下载完成
                if (downloadTask.progress.status == Progress.FINISH)
                {
                    //如果下载完成并且文件不存在，说明文件被删除
                    if (!file.exists())
                    {
                        VelronoLog.w(TAG, "!file exists");

                        downloadTask.register(new SplashDownloadListener(TAG_LISTENER, getTaskTag(bean.getVideo())));
                        downloadTask.restart();
                    } else
                    {
                        VelronoLog.w(TAG, "status = finish");
                    }
                }
                //未开始或下载出错，重新下载
                else if (downloadTask.progress.status == Progress.NONE || downloadTask.progress.status == Progress.ERROR)
                {
                    downloadTask.register(new SplashDownloadListener(TAG_LISTENER, getTaskTag(bean.getVideo())));
                    //下载资源没有，写日志
                    if (!file.exists())
                    {
                        VelronoLog.w(TAG, "!file exists " + downloadTask.progress.status);
                        downloadTask.restart();
                    } else
                    {
                        VelronoLog.w(TAG, "exists:" + downloadTask.progress.status);
                        downloadTask.start();
                    }
                } else
                {
                    // Any other status, such as LOADING, is only logged and left running as it is.
                    VelronoLog.w(TAG, "task != null:" + downloadTask.progress.status);
                }
            } else
            {
                File folder = getSplashCacheDir();
                File file = new File(folder, fileName);
                //下载资源不存在
                if (!file.exists())
                {
                    VelronoLog.w(TAG, "!exists");
                    GetRequest<File> request = OkGo.<File>get(bean.getVideo()).tag(bean.getVideo());
                    // The shared OkDownload folder is set before the task is built, so the file is
                    // written into the splash directory.
                    OkDownload.getInstance().setFolder(folder.getAbsolutePath());
                    // save() stores the task record before the listener is registered and the
                    // download starts.
                    DownloadTask task = OkDownload.request(getTaskTag(bean.getVideo()), request)
                            .fileName(fileName)
                            .save()
                            .register(new SplashDownloadListener(TAG_LISTENER, getTaskTag(bean.getVideo())));
                    task.start();
                } else
                {
                    VelronoLog.w(TAG, "exists");
                }
            }

        }
    }

    private static String getTaskTag(String str)
    {
        // For example, the URL v.mp4 gives the tag splash_video_v.mp4.
        return SPLASH_VIDEO_TAG_PREFIX + str;
    }

    /**
     * 清除失效视频的下载任务及文件
     */
    public static void clearInvalidVideoFile(String url)
    {
        String key = getTaskTag(url);
        DownloadTask task = OkDownload.getInstance().getTask(key);
        if (task != null)
        {
            // Passing true deletes the downloaded file together with the task.
            task.remove(true);
        }
    }


    public static void clearVideoCache()
    {
        removeAll(true);
    }
    public static void removeAll(boolean isDeleteFile) {
        Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
        // The loops walk a copy, so removals made during a loop do not change the map being
        // iterated.
        Map<String, DownloadTask> tempMap = new HashMap<>(taskMap);
        Iterator<Map.Entry<String, DownloadTask>> iterator = tempMap.entrySet().iterator();
        //先删除不在下载中的任务
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadTask> next = iterator.next();
            DownloadTask task = next.getValue();
            if (task == null) {
                //ignore
                OkLogger.w("can't find task with tag = " + next.getKey());
            } else {
                // Removal runs in two passes: splash tasks that are not LOADING go first, then
                // LOADING ones. Tasks without the prefix are kept.
                if (task.progress != null && task.progress.tag != null
                    && task.progress.tag.startsWith(SPLASH_VIDEO_TAG_PREFIX)
                    && task.progress.status != Progress.LOADING)
                {
                    task.remove(isDeleteFile);
                }
            }
        }

        iterator = tempMap.entrySet().iterator();
        //再删除正在下载的任务
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadTask> next = iterator.next();
            DownloadTask task = next.getValue();
            if (task == null) {
                //ignore
                OkLogger.w("can't find task with tag = " + next.getKey());
            } else {
                if (task.progress != null && task.progress.tag != null
                    && task.progress.tag.startsWith(SPLASH_VIDEO_TAG_PREFIX)
                    && task.progress.status == Progress.LOADING)
                {
                    task.remove(isDeleteFile);
                }
            }
        }
    }

    /**
     * 拼接文件路径
     */
    public static File getVideoFile(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // Returns null for an empty URL; otherwise gives the splash directory path plus the
            // URL digest, whether or not the file exists.
            return new File(VelronoApplication.instance.getExternalFilesDir(null) + FILE_DIR + DigestUtil.digest(url));
        }
        return null;
    }

    public static boolean isDownloadComplete(String url)
    {
        boolean b = false;
        if (!TextUtils.isEmpty(url))
        {
            DownloadTask task = OkDownload.getInstance().getTask(getTaskTag(url));
            // Relies only on the task's status, not on whether the file is still on disk.
            if (task != null && task.progress.status == Progress.FINISH)
            {
                b = true;
            }
        }
        return b;
    }

    /**
     * 视频缓存目录
     */
    public static File getSplashCacheDir()
    {
        return new File(VelronoApplication.instance.getExternalFilesDir(null) + FILE_DIR);
    }

    public static boolean isVideoFileValid(Context context, File file)
    {
        boolean b = false;
        // A file is valid only if the retriever reports a non-empty has-video value; any exception
        // leaves the result false.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(context, Uri.fromFile(file));
            // 17: METADATA_KEY_HAS_VIDEO
            String hasVideo = retriever.extractMetadata(17);
            if (!TextUtils.isEmpty(hasVideo))
            {
                b = true;
            }
        } catch (Exception e)
        {
            VelronoLog.e(TAG, "invalid video:" + e.getMessage());
        } finally
        {
            // Release sits in its own try, so a failure there is logged and does not change the
            // result.
            try
            {
                retriever.release();
            } catch (Exception e)
            {
                VelronoLog.e(TAG, "release retriever:" + e.getMessage());
            }
        }
        return b;
    }

    private static class SplashDownloadListener extends DownloadListener
    {
        /**
         * The task tag, used to look the task up again on error.
         */
        private String taskKey;

        public SplashDownloadListener(Object tag, String taskKey)
        {
            super(tag);
            this.taskKey = taskKey;
        }

        @Override
        public void onStart(Progress progress)
        {
            VelronoLog.w(TAG, "onstart");
        }

        @Override
        public void onProgress(Progress progress)
        {
            VelronoLog.w(TAG, "onProgress:" + progress.currentSize + " " + progress.totalSize);
        }

        @Override
        public void onError(Progress progress)
        {
            // For these OkGo exception types the task and its file are removed, so the next
            // downloadVideo finds no task and starts a fresh download. Other errors leave the task
            // in ERROR, where the NONE/ERROR branch retries it.
            if (progress.exception instanceof OkGoException || progress.exception instanceof HttpException
                    || progress.exception instanceof StorageException || progress.exception instanceof CacheException)
            {
                VelronoLog.w(TAG, "onError: okgo exception");
                DownloadTask downloadTask = OkDownload.getInstance().getTask(taskKey);
                if (downloadTask != null)
                {
                    downloadTask.remove(true);
                }
            }
            VelronoLog.w(TAG, "onError:" + progress.currentSize + " " + progress.exception + " " + progress.exception.getMessage());
        }

        @Override
        public void onFinish(File file, Progress progress)
        {
            VelronoLog.w(TAG, "onFinish:" + progress.currentSize + " " + progress.totalSize);
            VelronoLog.w(TAG, "onFinish:" + file.getAbsolutePath());
        }

        @Override
        public void onRemove(Progress progress)
        {
            VelronoLog.w(TAG, "onRemove");
        }
    }
}
