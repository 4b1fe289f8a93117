package com.velrono.android.module.scripts;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.module.dynamic.StoryManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScriptConfig extends JsonDataObject {
    
    private FixScript fixScript;
    private StoryList storyList; 
    private JsBridgeScript jsBridgeScript;
    private H5BundleScript h5BundleScript;
    
    @Override
    public JsonDataObject initFromJsonObject(JSONObject object)
            throws HttpException {
        return fromJson(object);
    }

    public ScriptConfig() {
    }

    public ScriptConfig(JSONObject jsonObj) throws HttpException {
        super(jsonObj);
    }

    public ScriptConfig(String jsonStr) throws HttpException {
        super(jsonStr);
    }

    
    public ScriptConfig fromJson(JSONObject jsonObj) throws HttpException {
        JSONObject publicObj = jsonObj.optJSONObject("general");
        if (publicObj != null) {
            JSONObject patchObj = publicObj.optJSONObject("patch");
            if (patchObj != null) {
            	String legacyLink = patchObj.optString("link", "");
            	fixScript = new FixScript(patchObj);
            }
            JSONObject jssdkObj = publicObj.optJSONObject("jssdk");
            if(jssdkObj != null) {
            	jsBridgeScript = new JsBridgeScript(jssdkObj);
            }
            JSONObject jsH5BundleObj = publicObj.optJSONObject("h5_bundle");
            if(jsH5BundleObj!=null){
            	h5BundleScript = new H5BundleScript(jsH5BundleObj);
            }
        }

        JSONArray storyListObj = jsonObj.optJSONArray("story");
        if(storyListObj != null) {
        	storyList = new StoryList(storyListObj);
        	
        	StoryManager.getInstance().setStoryList(storyList);
        }
        return this;
    }

    public JsBridgeScript getJsBridgeScript() {
        return jsBridgeScript;
    }

    public FixScript getFixScript() {
        return fixScript;
    }

    public StoryList getStoryList() {
        return storyList;
    }

	public H5BundleScript getH5BundleScript() {
		return h5BundleScript;
	}
}
