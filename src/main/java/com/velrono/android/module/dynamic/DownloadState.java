/*
 * Pipeline step that fetches a script's file from its link into the script's directory. execute()
 * resolves the directory from the script's dir key, creates the target file, then streams the HTTP
 * response into it. finish() clears the script's files from that same directory. The step reports
 * STATE_DOWNLOAD as its state.
 */
package com.velrono.android.module.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.network.http.HttpURLConnectionImpl;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.update.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadState implements Task {
    private Context context = VelronoApplication.instance;
    private BaseScript script;


    public DownloadState(BaseScript script) {
        this.script = script;
    }

    @Override
    public State getState() {
        return State.STATE_DOWNLOAD;
    }

    @Override
    public boolean execute() {
        if (null == script) {
            return false;
        }
        // A missing script fails at once; otherwise the download result is returned.
        return downloadScript(script);
    }

    @Override
    public void finish() {
        VelronoLog.d("hxdg", "StatePreDownLoad rollBack " + script.getFileName());
        if (script != null) {
            // Clears the script's files in its directory, including any partly written download.
            script.clear2(ScriptFiles.getDirPath(script.getDirKey()));
        }
    }

    private boolean downloadScript(BaseScript bs) {
        String link = bs.getLink();
        boolean success = false;
        // 下载
        if (!TextUtils.isEmpty(link)) {
            String path = ScriptFiles.getDirPath(bs.getDirKey());
            // createFile makes the target file; unless its returned path names an existing file,
            // downloadToFile returns false at once.
            String fullPath = ScriptFiles.createFile(path + File.separator
                    + bs.getFileName());
            success = downloadToFile(link, path, fullPath);
        }
        return success;
    }

    private boolean downloadToFile(String link, String path, String fullPath) {
        File f = new File(fullPath);
        // Writing only starts into a file that already exists, so a failed createFile ends the
        // download here.
        if (!f.exists()) {
            return false;
        }

        if (TextUtils.isEmpty(link)) {
            return false;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // 开始下载
            conn = ((HttpURLConnectionImpl) HttpURLConnectionImpl.getInstance())
                    .getConnection(link);
            conn.setDoInput(true);
            // Connecting waits at most 30 seconds; no read timeout is set here.
            conn.setConnectTimeout(30000);
            conn.connect();
            is = conn.getInputStream();
            fos = new FileOutputStream(f);
            // Copies in 256-byte chunks until read returns -1 or 0, writing each chunk straight
            // away so the file grows as data arrives.
            byte[] buf = new byte[256];
            boolean isCanceled = false;
            int numread = 0;
            do {
                numread = is.read(buf);
                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread);

                if (isCanceled) {
                    break;
                }
            } while (true);
            fos.close();
            is.close();

            // True only after the whole body was copied; HTTP or IO failures are printed and fall
            // through to false, while the finally block closes both streams and disconnects either
            // way.
            return true;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return false;
    }
}
