// Stand-in for okgo 3 (com.lzy.okgo, not served by any registry): the state of one download.
package com.lzy.okgo.model;

import java.io.Serializable;

/** Stand-in: tag, target file, sizes and status of a download task. */
public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public transient Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", " + currentSize + "/" + totalSize
                + ", filePath=" + filePath + "}";
    }
}
