/*
 * Installs one downloaded script. If the local file's MD5 matches the script's expected value and
 * its description is saved to script_info, the script's ready state is executed. A mismatch, a
 * failed write or a failed ready step clears the script's directory instead.
 */
package com.velrono.android.module.dynamic;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.dynamic.task.ReadyState;

/**
 * 该类扮演上下文的角色
 * 
 */
public class ScriptUpdater {

	private BaseScript script = null;

	public ScriptUpdater(@NonNull BaseScript script) {
		this.script = script;
	}

	public void update() {
		// && short-circuits, so script_info is written only after the digest has matched.
		if (isScriptDownloaded(script) && hasMatchingInfo(script)) {
			ReadyState stateReady = ReadyState.create(script);

			boolean ok = stateReady.execute();
			if (!ok) {
				installFallback();
			}

		} else {
			installFallback();
		}
	}

	private void installFallback() {
		// 脚本更新中出现异常，则按脚本目录清理
		script.clear2(ScriptFiles.getDirPath(script.getDirKey()));
	}


	/**
	 * @description：判断脚本文件是否已经下载且摘要一致
	 * @param script
	 * @return
	 */
	private boolean isScriptDownloaded(final BaseScript script) {
		String downloadedPath = ScriptFiles.getFilePath(script.getDirKey(), script.getFileName());

		return TextUtils.isEmpty(downloadedPath) ? false : ScriptFiles.matchesContent(script.getMd5(), downloadedPath);

	}

	/**
	 * @description：将脚本信息写入script_info文件
	 * @param script
	 * @return 是否写入成功
	 */
	private boolean hasMatchingInfo(final BaseScript script) {
		// Writes the script to its script_info file and returns true only when the write
		// succeeded.
		String scriptInfoFile = ScriptFiles.getScriptInfoPath(script.getDirKey());
		return ScriptFiles.writeObject(script, scriptInfoFile);

	}

}
