package com.velrono.android.module.scripts;

import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.dynamic.ScriptFiles;
import com.velrono.android.module.h5offline.H5BundleManager;

import java.io.Serializable;

import org.json.JSONObject;

public class H5BundleScript extends IncUpdateScript implements Serializable{
	private static final long serialVersionUID3 = 8532652969359771808L;
	
	public H5BundleScript(JSONObject jsonObj) throws HttpException{
		super(jsonObj);
		setDirKey("offline_cache");
	}
	@Override
	public void onComplete() {
		H5BundleManager h5BundleManager = H5BundleManager.getInstance();
		if(!h5BundleManager.re_init(getVersion())){
			ScriptFiles.deleteDir(ScriptFiles.getDirPath(getDirKey()));
		}
		super.onComplete();
	}
	
	@Override
	public void clear2(String dirPath) {
		VelronoLog.d("hxdg", "H5BundleScript clean " + dirPath);
		ScriptFiles.clearDir(dirPath);
		H5BundleManager.getInstance().clear();
	}
}
