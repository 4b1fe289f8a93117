/*
 * Static file helpers for downloaded scripts kept under the app's internal files directory. Paths
 * take the form files/<dirName>/<apk version>/<fileName>, except that directory names starting
 * with "story" or "offline_cache" drop the version level. Resolving a path creates missing
 * directories as a side effect. The other helpers check, create, rename and delete files and
 * folders, save and load script descriptions with Java serialization, and compare a file's MD5
 * with an expected string. Most failures are printed and turned into false, null or an empty
 * string instead of being thrown.
 */
package com.velrono.android.module.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.scripts.BaseScript;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ScriptFiles {

	// 裂变脚本版本的管理描述文件
	public static final String SCRIPT_INFO_FILE = "script_info";

	public static final String APP_PACKAGE = "app.com.51fanli.velrono";

	/**
	 * @description: 脚本文件是否已存在于本地
	 * @return 是否存在
	 */
	public static boolean isFixReady(final BaseScript fix) {
		// True only when the script names a file and that file exists under its dir key's
		// directory. The file's content is not checked here; matchesContent does that.
		boolean exist = false;
		if (fix != null) {
			String downloadedFn = fix.getFileName();
			if (! TextUtils.isEmpty(downloadedFn)) {
				// 脚本目录中的下载文件
				String filePath = ScriptFiles.getFilePath(fix.getDirKey(), downloadedFn);
				File file = new File(filePath);

				exist = file.exists();
			}
		}
		return exist;
	}

	/**
	 * @description 是否存在fix的脚本信息文件
	 * @return
	 */
	public static boolean hasFixDir() {
		boolean result = false;
		try {
			// This is the same "fix" script_info file that applyFix deserializes.
			String path = ScriptFiles.getScriptInfoPath("fix");
			File file = new File(path);
			result = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * @description: 热修Dex优化目录，不存在时创建
	 * @return 热修Dex优化目录
	 */
	@Deprecated
	public static String getOptDir() {
		// Resolves to files/fix/<apk version>/opt. getFilePath has already created the parent, so
		// a single mkdir is enough, and its result is not checked.
		String optPath = ScriptFiles.getFilePath("fix", "opt");
		File optDir = new File(optPath);
		if (!optDir.exists()) {
			optDir.mkdir();
		}
		return optPath;
	}

	public static String getScriptInfoPath(String base) {
		return getFilePath(base, SCRIPT_INFO_FILE);
	}

	/**
	 * For example, getFilePath("fix", "script_info") gives <filesDir>/fix/<apk
	 * version>/script_info and creates both folders if they are missing.
	 */
	public static String getFilePath(String dirName, String fileName) {
		String dirPath = ScriptFiles.getDirPath(dirName);

		return dirPath + File.separator + fileName;
	}

	public static boolean fileExists(String dirName, String fileName) {
		String filePath = ScriptFiles.getFilePath(dirName, fileName);
		File file = new File(filePath);
		return file.exists();
	}

	public static String getDirPath(String dirName) {
		return resolveDir(dirName);
	}

	/**
	 * Gives the same path that resolveDir returns for "story" but creates nothing on disk.
	 */
	public static String getStoryDir() {
		Context context = VelronoApplication.instance;
		File dataDir = context.getApplicationContext()
				.getFilesDir();
		return dataDir.getAbsolutePath() + File.separator + "story";
	}

	/**
	 * 重命名文件
	 * 
	 * @param oldFileFullName
	 *            老版本文件
	 * @param newFileFullName
	 *            新版本文件
	 * @return
	 */
	public static boolean renameFile(String oldFileFullName,
			String newFileFullName) {
		// Returns false when the source is missing or File.renameTo fails.
		boolean result = false;
		File oldFile = new File(oldFileFullName);
		if (oldFile.exists()) {
			File newFile = new File(newFileFullName);
			result = oldFile.renameTo(newFile);
		}
		return result;
	}

	// 获得裂变脚本的存储目录
	private static String resolveDir(String dirName) {
		// Each non-story directory gets a subfolder named after the apk version. For example,
		// version 120 with "fix" yields files/fix/120, so files saved under another app version
		// are not found here. A failed mkdirs is only logged, and the path is still returned.
		Context context = VelronoApplication.instance;
		
		String apkVersion = DynamicActions.getApkVersion(context) + "";
		
		File dataDir = context.getApplicationContext().getFilesDir();

		File scriptBaseDir = new File(dataDir, dirName);

		if (!scriptBaseDir.exists()) {
			boolean mkbase = scriptBaseDir.mkdirs();
			if (! mkbase) {
				// 失败处理
				VelronoLog.d("hxdg", "mkdir failed");
			}
		}

		String scriptAbsPath;
		// A prefix test, so nested names such as "story/<key>" also skip the version level.
		if (dirName.startsWith("story") || dirName.startsWith("offline_cache")) {
			scriptAbsPath = scriptBaseDir.getAbsolutePath();
		} else {

			File scriptDir = new File(scriptBaseDir.getAbsolutePath() + File.separator + apkVersion);

			if (!scriptDir.exists()) {
				scriptDir.mkdir();
			}
			scriptAbsPath = scriptDir.getAbsolutePath();
		}

		return scriptAbsPath;
	}

	/**
	 * @description: 新建/覆盖文件
	 * @param rawPath
	 *            原始文件内路径
	 * @return 生成文件内路径
	 */
	public static String createFile(String rawPath) {
		// An existing file is deleted and recreated empty, and its absolute path is returned
		// either way. If an exception is thrown, "" is returned. The results of delete and
		// createNewFile are not checked.
		try {
			File packFile = new File(rawPath);
			if (!packFile.exists()) {
				packFile.createNewFile();
			} else {
				packFile.delete();
				packFile.createNewFile();
			}
			return packFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * @description 删除目录中的指定文件
	 * @return
	 */
	public static boolean deleteInDir(String dir, String fn) {
		// A missing file counts as deleted and yields true.
		String fixFilePath = ScriptFiles.getFilePath(dir, fn);
		File file = new File(fixFilePath);

		return file.exists() ? file.delete() : true;
	}

	/**
	 * 将裂变对象写入磁盘
	 * 
	 * @param object
	 *            要写入的裂变对象，通常实现了序列化接口
	 * @param path
	 *            被写入的路径
	 * @return 是否成功写入
	 */
	public static boolean writeObject(Object object, final String path) {
		// The path must not be null, and "" returns false without touching disk. The stream is
		// opened without append, so each call overwrites the file. The result is true only when
		// the object was written and the stream closed cleanly, and a non-serializable object ends
		// in the caught exception and false.
		boolean result = false;
		if (!path.equals("")) {
			// store script to file
			ObjectOutputStream out = null;
			try {
				File file = new File(path);
				if (!file.exists()) {
					if (!file.createNewFile()) {
						return result;
					}
				}
				out = new ObjectOutputStream(new FileOutputStream(file, false));
				out.writeObject(object);
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * @description 读取磁盘文件为裂变对象
	 * @param path
	 * @return
	 */
	public static Object readObject(final String path) {
		// A missing file, an unreadable stream or an unknown class all give null, so a corrupt
		// file looks the same to callers as an absent one.
		ObjectInputStream in = null;
		Object obj = null;
		File file = new File(path);
		if (file.exists()) {
			try {
				in = new ObjectInputStream(new FileInputStream(path));
				obj = in.readObject();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return obj;
	}

	/**
	 * @description 判断文件摘要是否与参照字符串一致（忽略大小写）
	 * @param oldStr
	 *            参照字符串
	 * @param newFilePath
	 *            被比较文件
	 * @return
	 */
	public static boolean matchesContent(String oldStr, String newFilePath) {
		// The comparison ignores case, so an expected "AB12" matches a computed "ab12". A null
		// expected string or a missing file gives false.
		boolean isEqual = false;
		File newFile = getExistingFile(newFilePath);
		if (newFile != null) {
			String newStr = DigestUtil.getFileMd5(newFile);

			if (oldStr != null) {
				switch (oldStr.compareToIgnoreCase(newStr)) {
				case 0:
					isEqual = true;
					break;
				default:
					break;
				}
			}
		}

		return isEqual;
	}

	/**
	 * As with deleteInDir, a missing file counts as success.
	 */
	public static boolean deleteFile(String filePath) {

		File file = new File(filePath);

		return file.exists() ? file.delete() : true;
	}

	/**
	 * @description: 清空目录下的所有文件和子目录，保留目录本身
	 * @param dir
	 */
	public static void clearDir(String dir) {

		// Removes every child but keeps the folder itself, and a missing folder does nothing.
		// Results of individual deletions are not reported.
		File rootDir = new File(dir);
		if (rootDir.exists()) {
			for (File file : rootDir.listFiles()) {
				if (file.isFile()) {
					file.delete();
				} else if (file.isDirectory()) {
					deleteDir(file.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Works depth-first, so the last delete sees an empty folder when every child went away. The
	 * return value reflects only that last delete: if one child file stays, the folder delete
	 * fails and false comes back.
	 */
	public static boolean deleteDir(String path) {

		File file = new File(path);
		boolean allDeleted = true;

		if (!file.exists()) {
			return true;
		}

		for (File child : file.listFiles()) {
			if (child.isFile()) {
				child.delete();
			} else if (child.isDirectory()) {
				deleteDir(child.getAbsolutePath());
			}
		}
		allDeleted = file.delete();

		return allDeleted;
	}

	/**
	 * Returns null rather than a File for a path that does not exist.
	 */
	public static File getExistingFile(String path) {
		File result = new File(path);
		if (! result.exists()) {
			result = null;
		}
		return result;
	}

}
