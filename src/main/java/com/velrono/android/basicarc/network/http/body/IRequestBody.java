package com.velrono.android.basicarc.network.http.body;

import android.support.annotation.Nullable;

import java.io.DataOutputStream;
import java.io.IOException;

import okhttp3.MediaType;

/**
 * Request body
 *
 */
public interface IRequestBody {
	public static final String TWO_HYPHENS = "--";
    public static final String BOUNDARY = "weibo";
    public static final String END = "\r\n";

	/**
	 * 获取request body对应的媒体类型
	 * @return MediaType
	 */
	public @Nullable MediaType contentType();
	
	/**
	 * 获取request body的大小
	 * @return long
	 * @throws IOException
	 */
	public long contentLength() throws IOException;
	
	/**
	 * 将request body写入outputStream
	 * @param dataOutputStream 需要写入的dataOutputStream
	 * @throws Exception 
	 */
	public void writeTo(DataOutputStream dataOutputStream) throws Exception;
	
}
