package com.velrono.android.module.scripts;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.module.dynamic.ScriptFiles;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseScript extends JsonDataObject implements Serializable{

    private static final long serialVersionUID1 = 5590080315414990619L;

    @Deprecated
	private String legacyLink;
    protected String link;
    protected String md5;
    protected String version;
    protected String fileName;
    protected String dirKey;
    
    public BaseScript() {
    }
    

    public BaseScript(JSONObject jsonObj, Object param) throws HttpException {
        super(jsonObj, param);
    }
    
    public BaseScript(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    public BaseScript(String jsonStr) throws HttpException {
        super(jsonStr);
    }


	@Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj)
            throws HttpException {
        link = jsonObj.optString("link");
        md5 = jsonObj.optString("md5");
        version = jsonObj.optString("v");
        prepareFile();
        return this;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    public String getDirKey() {
        return dirKey;
    }

    public void setDirKey(String dirKey) {
        this.dirKey = dirKey;
    }


    abstract void prepareFile();

    /**
     * 在这里检查本地的和即将下载的脚本是否相同，如果不同就修改一下相应的fileName, dirKey
     */
    public BaseScript findUpdate() {
        return this;
    }
    
    public boolean hasLink(){
    	return !TextUtils.isEmpty(link);
    }
    
    /**
     * 清除脚本目录
     * @param dirPath
     */
	public void clear2(String dirPath) {
		ScriptFiles.clearDir(dirPath);
	}
}
