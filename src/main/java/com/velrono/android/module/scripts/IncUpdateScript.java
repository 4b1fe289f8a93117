package com.velrono.android.module.scripts;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoLog;

import java.io.Serializable;

import org.json.JSONObject;

public class IncUpdateScript extends BaseScript implements Serializable {

	private static final long serialVersionUID2 = -5580425847463480443L;
	
	public static final String INC_PATCH = "inc.patch";
	public static final String INC_DOWNLOAD_ZIP = "inc_download.zip";
	public static final String PACK_IN_USE_ZIP = "pack_in_use.zip";
	public static final String UNZIP_TEMP_DIR = "__unziptemp";
	public static final String USING_DIR = "__using";
	
	private boolean patch;//补丁 true 全量包: false
	private String bundleMd5;
	
	public IncUpdateScript(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public JsonDataObject initFromJsonObject(JSONObject jsonObj) throws HttpException {
		patch = jsonObj.optInt("patch", 0) == 1;
		bundleMd5 = jsonObj.optString("bundle_md5", "");
		VelronoLog.d("hxdg", this + " initFromJsonObject mIsPatch=" + patch);
		return super.initFromJsonObject(jsonObj);
	}
	
	public Boolean getPatch(){
		return patch;
	}
	
	public String getBundleMd5(){
		return bundleMd5;
	}

	@Override
	void prepareFile() {
		if(patch){
			setFileName(INC_PATCH);
		}else{
			setFileName(INC_DOWNLOAD_ZIP);
		}
	}

	@Override
	public BaseScript findUpdate() {
		return super.findUpdate();
	}

	public void onComplete() {
		VelronoLog.d("hxdg", "IncUpdateScript onComplete");
	}

	@Override
	public void clear2(String dirPath) {
		VelronoLog.d("hxdg", "rollback " + dirPath);
	}
}
