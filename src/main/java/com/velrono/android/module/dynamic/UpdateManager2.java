/*
 * A singleton entry point that allows one update round at a time. startUpdate returns at once
 * while a round is marked running; otherwise it builds a DownloadProcedure from the config and
 * starts its downloads.
 */
package com.velrono.android.module.dynamic;

import android.content.Context;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.module.scripts.ScriptConfig;

/**
 * 该类扮演上下文的角色
 * 
 */
public class UpdateManager2 {

	private static UpdateManager2 instance = null;
	/**
	 * Set in startUpdate and cleared either there or by the last download task to finish. Being
	 * volatile, the clearing write made on a task thread is seen here.
	 */
	public static volatile boolean updating = false;

	protected Context context = null;

	// 构造为单例
	private UpdateManager2() {
		this.context = VelronoApplication.instance.getApplicationContext();
	}

	public static synchronized UpdateManager2 getInstance() {
		if (instance == null) {
			instance = new UpdateManager2();
		}
		return instance;
	}

	public void startUpdate(ScriptConfig dys) {
		if (updating) {
			return;
		} else {
			updating = true;
		}

		DownloadProcedure procedure = new DownloadProcedure();
		procedure.loadConfig(dys);
		procedure.releaseScripts();
		boolean started = procedure.startDownloads();
		// With nothing queued, no task would ever clear the flag, so it is reset here.
		if (!started) {
			updating = false;// 没有启动任何下载时复位标志
		}
	}

}
