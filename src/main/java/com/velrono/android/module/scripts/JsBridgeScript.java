package com.velrono.android.module.scripts;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.module.dynamic.ScriptFiles;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;

import org.json.JSONObject;

public class JsBridgeScript extends BaseScript implements Serializable {

    private static final long serialVersionUID4 = 38802123553834930L;
    public static final String BUNDLE_KEY = "jsbridgebundle";

    

    @Override
    public JsonDataObject initFromJsonObject(JSONObject object)
            throws HttpException {
        return fromJson(object);
    }

    public JsBridgeScript(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }



    public JsBridgeScript fromJson(JSONObject jsonObj) throws HttpException {
        super.initFromJsonObject(jsonObj);
        return this;
    }

    @Override
    void prepareFile() {
        String storyName = getMd5();
        if (!TextUtils.isEmpty(storyName)) {
            setDirKey(BUNDLE_KEY);
            setFileName(storyName + ".zip");
        }
    }

    @Override
    public BaseScript findUpdate() {
    	BaseScript finalScript = this;
        JsBridgeScript jsBundle = (JsBridgeScript) ScriptFiles
                .readObject(ScriptFiles.getScriptInfoPath(BUNDLE_KEY));
        String lastestMd5 = "";
        if (jsBundle == null) {
            lastestMd5 = "";
        } else {
            lastestMd5 = jsBundle.getMd5();
        }
        if (getMd5() != null && !getMd5().equals(lastestMd5)) { // 本地没有和要下载的JSBridge的md5相同
            cleanOldFiles(lastestMd5);// 清除老的js bridge, 只留下本地最新的和即将要下载的js bridge
        } else {
            finalScript = null;
        }
        return finalScript;
    }


    private void cleanOldFiles(final String lastestMd5) {
        try {
            String path = ScriptFiles.getDirPath(BUNDLE_KEY);
            File file = new File(path);
            if (file.exists()) {
                File[] fileArr = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name != null && !name.equals(lastestMd5)
                                && !name.equals(getMd5()) //细节，防止删除正在下载的
                                && !name.equals("script_info");
                    }
                });
                for (File fileChild : fileArr) {
                    if (fileChild.isFile()) {
                        fileChild.delete();
                    } else {
                        ScriptFiles.deleteDir(fileChild.getPath());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	@Override
	public void clear2(String dirPath) {
		ScriptFiles.deleteDir(dirPath);
	}
}
