/*
 * Runs one update round. It takes the script descriptions from a config and queues each script
 * that has a link on a shared background executor. Each queued script goes through a fixed chain
 * of states (init, download, validation, ready), and any failed step finishes the current state
 * and swaps in an InitState with no script. A static counter tracks queued tasks, and the last
 * task to end clears UpdateManager2.updating. UpdateManager2 calls loadConfig, then
 * releaseScripts, then startDownloads. The H5 bundle goes to a downloader singleton instead and is
 * skipped when its version equals the one already in use.
 */
package com.velrono.android.module.dynamic;

import com.velrono.android.basicarc.ui.activity.task.FLAsyncTask;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.h5offline.H5BundleManager;
import com.velrono.android.module.scripts.BaseScript;
import com.velrono.android.module.scripts.FixScript;
import com.velrono.android.module.scripts.H5BundleScript;
import com.velrono.android.module.scripts.JsBridgeScript;
import com.velrono.android.module.scripts.ScriptConfig;
import com.velrono.android.module.scripts.StoryList;
import com.velrono.android.module.dynamic.task.ReadyState;
import com.velrono.android.module.update.task.Task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 核心流控
 * 
 */
public class DownloadProcedure {

	/**
	 * Raised before each task is queued and lowered in that task's finally block, so it reaches
	 * zero only after every queued task has ended, whether it succeeded or not. It is static, so
	 * separate DownloadProcedure instances share it.
	 */
	protected static AtomicInteger runningCount = new AtomicInteger(0);

	protected FixScript fixScript;
	protected StoryList storyList;
	private JsBridgeScript jsBridgeScript;
	protected H5BundleScript h5BundleScript;

	/**
	 * A null config leaves all four fields unchanged. On a new instance they stay null and
	 * startDownloads then starts nothing.
	 */
	public void loadConfig(ScriptConfig dys) {
		if (dys != null) {
			this.fixScript = dys.getFixScript();
			this.storyList = dys.getStoryList();
			this.jsBridgeScript = dys.getJsBridgeScript();
			this.h5BundleScript = dys.getH5BundleScript();
		}
	}

	/**
	 * @description 根据已加载的配置开始下载脚本，有任一下载开始时返回true
	 * 
	 */

	public boolean startDownloads() {
		// Each result goes into its own variable before the OR so that all four kinds are started.
		// Putting the calls straight into one || chain would short-circuit and skip the rest after
		// the first true.
		boolean downloadFix = downloadScript(fixScript);
		boolean downloadJsBridge = downloadScript(this.jsBridgeScript);
		boolean downloadStory = downloadStories();
		boolean downloadH5Bundle = downloadH5Bundle(h5BundleScript);
		return downloadFix || downloadJsBridge || downloadStory || downloadH5Bundle;
	}

	/**
	 * Returns true if at least one story was queued. An empty list queues nothing and deletes
	 * nothing, while a null list wipes the whole story directory.
	 */
	private boolean downloadStories() {

		boolean start = false;
		if (storyList != null) {
			int size = storyList.getSize();
			for (int i = 0; i < size; i++) {
				StoryList.Story story = storyList.getStory(i);
				if (downloadScript(story)) {
					start = true;
				}
			}
		} else {
			// 如果未返回裂变列表，删除本地所有裂变剧本
			ScriptFiles.clearDir(ScriptFiles.getStoryDir());
		}
		return start;
	}

	/**
	 * If the bundle manager's current version equals the configured one (for example both "3"),
	 * the field is cleared and nothing is downloaded. Otherwise offline caching is switched off
	 * before the download is handed to the downloader, and true is returned.
	 */
	private boolean downloadH5Bundle(H5BundleScript h5BundleScript) {
		boolean start = false;
		if (this.h5BundleScript != null) {
			String oldH5Version = H5BundleManager.getInstance().getCurVersion();
			String newH5Version = this.h5BundleScript.getVersion();
			if (Utils.isStringEqual(oldH5Version, newH5Version)) {
				// H5快照版本相同，不更新
				VelronoLog.d("hxdg", "H5Bundle not update");
				this.h5BundleScript = null;
			} else {
				H5BundleManager.getInstance().setOfflineCacheEnable(false);
				start = true;
				ScriptDownloader.getInstance().download(h5BundleScript);
			}
		}
		return start;
	}

	/**
	 * A null script, or one without a link, yields false. The counter is raised before execute().
	 * If it were raised after, a fast task could lower it to zero first and clear the updating
	 * flag while other tasks are still queued.
	 */
	private boolean downloadScript(final BaseScript script) {

		boolean start = false;
		if (script != null) {
			if (script.hasLink()) {
				start = true;
				DownloadProcedure.runningCount.incrementAndGet();
                FLAsyncTask.FL_SERIAL_EXECUTOR.execute(new ScriptDownloadTask(script));
            }
		}
		return start;
	}

	/**
	 * 初始状态：成功则进入下载状态，否则结束并回到初始状态
	 * 
	 */
	public static void advanceFromInit(ScriptDownloadTask sdt) {
		// The step acts only when the task sits at its own stage. On success the next state is
		// built from the task's script.
		if (sdt.state.getState() == Task.State.STATE_INIT) {
			boolean ok = sdt.state.execute();
			if (ok) {
				sdt.state = new DownloadState(sdt.script);
			} else {
				sdt.state.finish();
				sdt.state = new InitState(null);
			}
		}
	}

	/**
	 * 下载状态：成功则进入校验状态，否则结束并回到初始状态
	 * 
	 */
	public static void advanceFromDownload(ScriptDownloadTask sdt) {

		if (sdt.state.getState() == Task.State.STATE_DOWNLOAD) {
			boolean ok = sdt.state.execute();
			if (ok) {
				sdt.state = new ValidateState(sdt.script);
			} else {
				sdt.state.finish();
				sdt.state = new InitState(null);
			}
		}
	}

	/**
	 * 校验状态：成功则进入就绪状态，否则结束并回到初始状态
	 * 
	 * @param sdt
	 */
	public static void advanceFromValidation(ScriptDownloadTask sdt) {
		if (sdt.state.getState() == Task.State.STATE_VALIDATION) {
			boolean ok = sdt.state.execute();
			if (ok) {
				// The ready state comes from ReadyState's factory, not from a constructor like the
				// other states.
				sdt.state = ReadyState.create(sdt.script);
			} else {
				sdt.state.finish();
				sdt.state = new InitState(null);
			}
		}
	}

	/**
	 * This is the last stage. Success leaves the ready state in place, and only failure finishes
	 * it and resets.
	 */
	public static void advanceFromReady(ScriptDownloadTask sdt) {

		if (sdt.state.getState() == Task.State.STATE_READY) {
			boolean ok = sdt.state.execute();
			if (!ok) {
				sdt.state.finish();
				sdt.state = new InitState(null);
			}
		}
	}

	/**
	 * Swaps the fix and JS bridge scripts for whatever findUpdate returns, and the downloads
	 * started next use that result. Stories and the H5 bundle are left as loaded.
	 */
	public void releaseScripts() {
		if (this.fixScript != null) {
			this.fixScript = (FixScript) this.fixScript.findUpdate();
		}
		if (this.jsBridgeScript != null) {
			this.jsBridgeScript = (JsBridgeScript) this.jsBridgeScript.findUpdate();
		}
	}


	public static String getFixBroadcastAction() {
		return DynamicActions.RECEIVER_ACTION;
	}

	@Deprecated
	public static String getFixDirKey() {
		return DynamicActions.FIX_DIR_KEY;
	}

	protected String getOptDirKey() {
		return DynamicActions.OPT_DIR_KEY;
	}

	/**
	 * The static advance methods read and replace this task's public state and script fields.
	 */
	static class ScriptDownloadTask implements Runnable {

        public Task state = null;
        public BaseScript script;

		public ScriptDownloadTask(BaseScript script) {
			this.script = script;
		}

		@Override
		public void run() {
			try {
				// Each run starts from a fresh InitState that carries the script. After that,
				// every advance call checks for its own stage before acting.
				state = new InitState(script);

				advanceFromInit(this);
				advanceFromDownload(this);

				advanceFromValidation(this);

				advanceFromReady(this);
			} finally {
                // Because this sits in finally, the counter is lowered even when a step throws.
                // The task that brings it to zero resets UpdateManager2.updating so a later
                // startUpdate can go ahead.
                DownloadProcedure.runningCount.decrementAndGet();
                if (DownloadProcedure.runningCount.get() == 0) {
                    UpdateManager2.updating = false;
                }
			}
		}
	}

}
