/*
 * Streams a file from disk as one multipart/form-data part, using the same header layout as the
 * byte-array part: boundary line, Content-Disposition with name and optional filename, optional
 * Content-Type, blank line, the file bytes and a trailing CRLF. The headers are written before the
 * file is opened, and the contents follow in fixed-size chunks.
 */
package com.velrono.android.basicarc.network.http.body;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velrono.android.base.general.util.FileUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import okhttp3.MediaType;

class FileRequestBody implements IRequestBody {
    private File mFile;
    private String mName;
    private String mFileName;
    private MediaType mContentType;

    FileRequestBody(@Nullable MediaType contentType, @NonNull File file, String name, String fileName) {
        mFile = file;
        mName = name;
        mFileName = fileName;
        mContentType = contentType;
    }

    @Override
    public @Nullable MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength(){
        // Reports only the file's size on disk, which is 0 for a missing file; the header lines
        // and trailing CRLF written by writeTo are not counted.
        return mFile.length();
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws Exception{
        if (mFile == null || dataOutputStream == null){
            return;
        }

        // 构建头信息
        StringBuilder contentTable = new StringBuilder();

        // 边界
        contentTable.append(TWO_HYPHENS).append(BOUNDARY).append(END);

        // 字段名
        contentTable.append("Content-Disposition: form-data;name=");
        contentTable.append("\"").append(mName).append("\";");
        if (null != mFileName) {
            contentTable.append("filename=");
            contentTable.append("\"").append(mFileName).append("\"");
        }
        contentTable.append(END);

        // 文件类型
        if (null != mContentType) {
            contentTable.append("Content-Type: ").append(mContentType.toString()).append(END);
        }
        contentTable.append(END);

        // 写入头信息
        dataOutputStream.write(contentTable.toString().getBytes("UTF-8"));

        // 写入内容
        InputStream mInputStream=null;
        try {
            mInputStream = new FileInputStream(mFile);
            // Copies in 1024-byte chunks so the whole file is never held in memory; a 2500-byte
            // file takes reads of 1024, 1024 and 452 bytes.
            byte[] buffers = new byte[1024];
            int temp = 0;
            while ((temp = mInputStream.read(buffers)) != -1) {
                // Writes only the count actually read, so the last partial chunk doesn't repeat
                // stale bytes left from the previous read.
                dataOutputStream.write(buffers, 0, temp);
            }
        }finally{
            // The stream is handed to FileUtil.closeStream even when a read or write throws, and
            // that exception still propagates. mInputStream is still null here if the
            // FileInputStream constructor failed.
            FileUtil.closeStream(mInputStream);
        }

        // 写入结尾
        dataOutputStream.writeBytes(END);
    }
}
