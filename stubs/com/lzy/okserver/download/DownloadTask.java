// Stand-in for okserver 2 (com.lzy.okserver, not served by any registry): one download through okhttp3.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in: downloads one URL into progress.folder/progress.fileName on OkDownload's pool,
 * resuming from the bytes already on disk, and reports start, progress (at most every 300 ms),
 * finish, error and removal to its listeners on the main thread.
 */
public class DownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 300;

    public Progress progress;

    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<Object, DownloadListener>();
    private GetRequest<File> request;
    /** Bumped by every start/pause; a run whose id is no longer current stops quietly. */
    private volatile int runId;
    private volatile Call call;

    public DownloadTask(String tag, GetRequest<File> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
        this.request = new GetRequest<File>(progress.url);
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /** Saves the task's record so that it outlives the app. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Adds a listener; one with the same tag replaces the old one. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    /** Starts (or resumes) the download unless it is already waiting or loading. */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        final int id;
        synchronized (this) {
            id = ++runId;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        postStart();
        OkDownload.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    /** Stops a running download; the bytes on disk stay for a later start. */
    public void pause() {
        synchronized (this) {
            runId++;
        }
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            save();
            postProgress();
        }
    }

    /** Drops what was downloaded and starts again from the first byte. */
    public void restart() {
        pause();
        deleteFile();
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.totalSize = -1;
        progress.status = Progress.NONE;
        save();
        start();
    }

    /** Stops the task, forgets it and, when asked, deletes its file. */
    public DownloadTask remove(boolean isDeleteFile) {
        pause();
        if (isDeleteFile) {
            deleteFile();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        final List<DownloadListener> list = snapshot();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : list) {
                    l.onRemove(progress);
                }
            }
        });
        synchronized (listeners) {
            listeners.clear();
        }
        return this;
    }

    private void deleteFile() {
        if (!TextUtils.isEmpty(progress.filePath)) {
            new File(progress.filePath).delete();
        } else if (progress.folder != null && progress.fileName != null) {
            new File(progress.folder, progress.fileName).delete();
        }
    }

    private File targetFile() throws StorageException {
        File folder = new File(progress.folder == null ? OkDownload.getInstance().getFolder() : progress.folder);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new StorageException("cannot create folder " + folder);
        }
        if (TextUtils.isEmpty(progress.fileName)) {
            String path = android.net.Uri.parse(progress.url).getLastPathSegment();
            progress.fileName = TextUtils.isEmpty(path) ? String.valueOf(progress.url.hashCode()) : path;
        }
        File file = new File(folder, progress.fileName);
        progress.folder = folder.getAbsolutePath();
        progress.filePath = file.getAbsolutePath();
        return file;
    }

    private void download(int id) {
        RandomAccessFile out = null;
        Response response = null;
        try {
            if (TextUtils.isEmpty(progress.url)) {
                throw new OkGoException("no url");
            }
            File file = targetFile();
            long start = progress.currentSize;
            if (start > 0 && (!file.exists() || file.length() != start)) {
                start = 0;
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest(start));
            if (id != runId) {
                return;
            }
            response = call.execute();
            int code = response.code();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " " + response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new OkGoException("empty response body");
            }
            if (start > 0 && code != 206) {
                start = 0;
            }
            long length = body.contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            progress.status = Progress.LOADING;
            out = new RandomAccessFile(file, "rw");
            out.setLength(start);
            out.seek(start);
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            long lastPost = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (id != runId) {
                    return;
                }
                out.write(buffer, 0, n);
                progress.currentSize += n;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                long now = SystemClock.uptimeMillis();
                if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                    lastPost = now;
                    save();
                    postProgress();
                }
            }
            if (id != runId) {
                return;
            }
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            save();
            postProgress();
            final File done = file;
            final List<DownloadListener> list = snapshot();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : list) {
                        l.onFinish(done, progress);
                    }
                }
            });
        } catch (Exception e) {
            if (id != runId) {
                return;
            }
            progress.status = Progress.ERROR;
            progress.exception = e;
            save();
            final List<DownloadListener> list = snapshot();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : list) {
                        l.onError(progress);
                    }
                }
            });
        } finally {
            call = null;
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignore) {
                    // nothing to do
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private List<DownloadListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<DownloadListener>(listeners.values());
        }
    }

    private void postStart() {
        final List<DownloadListener> list = snapshot();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : list) {
                    l.onStart(progress);
                }
            }
        });
    }

    private void postProgress() {
        final List<DownloadListener> list = snapshot();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : list) {
                    l.onProgress(progress);
                }
            }
        });
    }
}
