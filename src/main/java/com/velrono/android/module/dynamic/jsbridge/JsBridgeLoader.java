/*
 * Resolves where the JsBridge core script and each module script live, choosing among a debug
 * folder, a downloaded bundle recorded under the "jsbridgebundle" key, and the app's assets.
 * reload() tries them in that order. rootConfig reads the root config.json for the core and
 * modules folder names, and moduleConfig then maps module ids, plus "core", to full paths. Any
 * missing file or failed parse on the bundle path resets both maps and falls back to assets, while
 * bundleMd5 records which bundle is loaded so an unchanged bundle is not reread.
 */
package com.velrono.android.module.dynamic.jsbridge;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.config.AppConfig;
import com.velrono.android.base.general.util.FileUtil;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.scripts.JsBridgeScript;

import java.io.File;

/**
 * 用来加载JsBridge相关js资源
 */
public class JsBridgeLoader implements JsBridgeManager {
    private static final String ASSET_DIR = "jsBridge";

    private boolean enabled = false;
    private JsBridgeConfig rootConfig;
    private JsBridgeConfig moduleConfig;
    private String bundleMd5 ;


    private static volatile JsBridgeLoader instance;

    private JsBridgeLoader() {
        this.moduleConfig = new JsBridgeConfig();
        this.rootConfig = new JsBridgeConfig();
        this.bundleMd5 = "";
        reload();
    }

    /**
     * Double-checked creation on the volatile field; the constructor calls reload(), so the first
     * call does the loading.
     */
    public static JsBridgeManager getInstance() {
        if (null == instance) {
            synchronized (JsBridgeLoader.class) {
                if (null == instance) {
                    instance = new JsBridgeLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 查询指定id的模块对应的路径
     */
    @Override
    @Nullable
    public String getModulePath(String id) {
        // Null for an empty id or for an id absent from the module map.
        return TextUtils.isEmpty(id) ? null : moduleConfig.getPath(id);
    }

    /**
     * 当前是否使用JsBridge
     */
    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 设置使用JsBridge开关
     */
    @Override
    public void setEnabled(boolean val) {
        // Only a change acts: turning on reruns reload(), turning off drops any bundle and loads
        // assets; getModulePath answers the same whatever enabled is.
        if (this.enabled != val) {
            this.enabled = val;
            if (val) {
                reload();
            } else {
                fallbackToAssets();
            }
        }
    }

    @Override
    public void reload() {
        // A loaded debug folder wins and skips the bundle entirely; the toast only signals that
        // debug loading was switched on but failed.
        if (loadFromDebugDir()) {
            return ;
        } else if (AppConfig.DEBUG && AppConfig.sDebugJsBridge) {
            VelronoToast.makeText(VelronoApplication.instance, "debug解析失败，使用下载或内置文件", Toast.LENGTH_SHORT).show();
        }

        JsBridgeScript jsBundle =  (JsBridgeScript) ScriptFiles.readObject(ScriptFiles.getScriptInfoPath("jsbridgebundle"));

        // With no recorded bundle info object, the asset copy is used.
        if (null == jsBundle) {
            fallbackToAssets();
        } else {
            // When the md5 equals that of the bundle already loaded, nothing is reread and both
            // maps stay as they are.
            if (this.bundleMd5 == null ||
                    !this.bundleMd5.equals(jsBundle.getMd5())) {
                this.rootConfig.clear();
                this.moduleConfig.clear();

                String bundleMd5 = jsBundle.getMd5();
                // Bundle files sit under "<md5>/root/" inside the bundle directory; md5 m gives
                // config path "m/root/config.json".
                final String rootPrefix =
                        bundleMd5 + File.separator + "root" + File.separator;

                // 查找root文件夹下面的配置文件
                String configPath = rootPrefix + "config.json";

                if (ScriptFiles.fileExists("jsbridgebundle", configPath)) {
                    final String rootConfigPath = ScriptFiles.getFilePath("jsbridgebundle", configPath);
                    if (this.rootConfig.load(FileUtil.readStringFromFile(rootConfigPath))) {
                        // 找到core文件夹下面的core.js,准备好框架入口js的路径

                        String corePath = rootPrefix + this.rootConfig.getPath("core_dir") + File.separator + "core.js";
                        if (ScriptFiles.fileExists("jsbridgebundle", corePath)) {
                            String modPath = rootPrefix + this.rootConfig.getPath("modules_dir");
                            // 找到模块文件夹下面的config.json文件,里面有所有的模块的id和目录映射
                            String modConfigPath = modPath + File.separator + "config.json";
                            if (ScriptFiles.fileExists("jsbridgebundle", modConfigPath)) {

                                // load module list
                                final String modPrefix = ScriptFiles.getDirPath("jsbridgebundle") + File.separator + modPath;
                                final String fullModPath = ScriptFiles.getFilePath("jsbridgebundle", modConfigPath);


                                if (this.moduleConfig.loadWithPrefix(modPrefix, FileUtil.readStringFromFile(fullModPath))) {
                                    this.moduleConfig.putPath("core", ScriptFiles.getDirPath("jsbridgebundle") + File.separator + corePath);
                                    // bundleMd5 is set only after every step succeeded; any
                                    // failure goes through fallbackToAssets, which empties it, so
                                    // the bundle is tried again on the next reload().
                                    this.bundleMd5 = bundleMd5;
                                } else {
                                    fallbackToAssets();
                                }
                            } else {
                                fallbackToAssets();
                            }
                        } else {
                            fallbackToAssets();
                        }
                    } else {
                        fallbackToAssets();
                    }
                } else {
                    fallbackToAssets();
                }
            }
        }
    }

    /**
     * Emptying bundleMd5 keeps the next reload() from treating any bundle as already loaded.
     */
    private void fallbackToAssets() {
        this.rootConfig.clear();
        this.moduleConfig.clear();
        this.bundleMd5 = "";
        loadFromAssets();
    }

    private void loadFromAssets() {
        this.rootConfig.load(Utils.getAssetsString(buildPath(ASSET_DIR, "config.json")));
        final String coreDir = this.rootConfig.getPath("core_dir");
        final String moduleDir = this.rootConfig.getPath("modules_dir");
        // Without both folder names the module map stays empty and getModulePath returns null for
        // every id.
        if (!TextUtils.isEmpty(coreDir) && !TextUtils.isEmpty(moduleDir)) {
            final String configFilePath = buildPath(moduleDir, "config.json");
            this.moduleConfig.loadWithPrefix(
                    buildPath("assets://" + ASSET_DIR, moduleDir),
                    Utils.getAssetsString(buildPath(ASSET_DIR, configFilePath)));
            this.moduleConfig.putPath("core", buildPath("assets://" + ASSET_DIR, buildPath(coreDir, "core.js")));
        }
    }

    /**
     * Adds a separator only after a non-empty dir: ("", "a.js") gives "a.js", ("x", "a.js") gives
     * "x/a.js".
     */
    private String buildPath(String dir, String file) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(dir)) {
            builder.append(dir);
            builder.append(File.separator);
        }
        builder.append(file);
        return builder.toString();
    }

    /**
     * 加载并解析debug目录下的module们
     */
    private boolean loadFromDebugDir() {
        // Runs only in debug builds with the debug flag on and a folder set; it returns true once
        // both folder names were read, whether or not the module config loaded.
        if (AppConfig.DEBUG && AppConfig.sDebugJsBridge && !TextUtils.isEmpty(AppConfig.sDebugJsBridgeDir)) {
            final File bundleDir = new File(AppConfig.sDebugJsBridgeDir);
            if (bundleDir.exists()) {

                this.rootConfig.load(FileUtil.readStringFromFile(buildPath(AppConfig.sDebugJsBridgeDir, "config.json")));
                final String coreDir = this.rootConfig.getPath("core_dir");
                final String moduleDir = this.rootConfig.getPath("modules_dir");
                if (!TextUtils.isEmpty(coreDir) && !TextUtils.isEmpty(moduleDir)) {
                    final String configFilePath = buildPath(moduleDir, "config.json");
                    this.moduleConfig.loadWithPrefix(
                            buildPath(AppConfig.sDebugJsBridgeDir, moduleDir),
                            FileUtil.readStringFromFile(buildPath(AppConfig.sDebugJsBridgeDir, configFilePath)));
                    this.moduleConfig.putPath("core", buildPath(AppConfig.sDebugJsBridgeDir, buildPath(coreDir, "core.js")));

                    return true;
                }
            }
        }
        return false;
    }

}
