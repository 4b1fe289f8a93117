/*
 * Writes a plain text form field as one multipart/form-data part: boundary line,
 * Content-Disposition with the field name, a blank line, the value and a CRLF. All of it is UTF-8
 * encoded and sent in a single write. contentType is null, so no Content-Type header is ever
 * written.
 */
package com.velrono.android.basicarc.network.http.body;

import android.support.annotation.Nullable;

import java.io.DataOutputStream;

import okhttp3.MediaType;

class StringRequestBody implements IRequestBody {
    private String mContent;
    private String mName;

    public StringRequestBody(String name, String content){
        mContent = content;
        mName = name;
    }

    @Override
    public @Nullable MediaType contentType() {
        return null;
    }

    @Override
    public long contentLength(){
        // Counts the characters of the value only, not the header lines; a null value counts as 0.
        return mContent == null ? 0 : mContent.length();
    }

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws Exception{
        if (mContent == null || dataOutputStream == null){
            return;
        }

        // 构建头信息
        StringBuilder contentTable = new StringBuilder();

        // 边界
        contentTable.append(TWO_HYPHENS).append(BOUNDARY).append(END);

        // 字段名
        contentTable.append("Content-Disposition: form-data;name=");
        contentTable.append("\"").append(mName).append("\";").append(END);

        // 空一行
        contentTable.append(END);

        // 添加信息
        contentTable.append(mContent);

        // 添加结尾
        contentTable.append(END);

        // 写入
        dataOutputStream.write(contentTable.toString().getBytes("UTF-8"));
    }
}
