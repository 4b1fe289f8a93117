/*
 * Serializes an in-memory byte array as one multipart/form-data part. writeTo emits the opening
 * boundary line, a Content-Disposition header with the field name and optional filename, an
 * optional Content-Type header, a blank line, the raw bytes and a trailing CRLF. It writes no
 * closing boundary; MultipartBody adds that after all its parts.
 */
package com.velrono.android.basicarc.network.http.body;

import android.support.annotation.Nullable;

import java.io.DataOutputStream;

import okhttp3.MediaType;

/**
 * data array的request body创建器
 *
 */
class DataArrayRequestBody implements IRequestBody {
    private byte[] mContent;
    private String mName;
    private String mFileName;
    private MediaType mContentType;

    public DataArrayRequestBody(@Nullable MediaType contentType, byte[] content, String name, String fileName){
        mContent = content;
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
        // Counts only the payload bytes, not the header lines that writeTo adds; a null array
        // counts as 0.
        return mContent == null ? 0 : mContent.length;
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws Exception{
        // A null array or stream writes nothing at all, not even the boundary line, so the part
        // drops out of the body.
        if (mContent == null || dataOutputStream == null){
            return;
        }

        // 构建头信息
        StringBuilder contentTable = new StringBuilder();

        // 边界
        contentTable.append(TWO_HYPHENS).append(BOUNDARY).append(END);

        // 字段名
        contentTable.append("Content-Disposition: form-data;name=");
        contentTable.append("\"").append(mName).append("\";");
        // With name "avatar" and filename "a.png" the header reads
        // form-data;name="avatar";filename="a.png". Without a filename it ends after the semicolon
        // that follows the name.
        if (mFileName != null) {
            contentTable.append("filename=");
            contentTable.append("\"").append(mFileName).append("\"");
        }
        contentTable.append(END);

        // 文件类型
        if (mContentType != null){
            contentTable.append("Content-Type: ").append(mContentType.toString()).append(END);
        }
        contentTable.append(END);

        // 写入头信息
        dataOutputStream.write(contentTable.toString().getBytes("UTF-8"));

        // 写入内容
        dataOutputStream.write(mContent);

        // 写入结尾
        dataOutputStream.writeBytes(END);
    }
}
