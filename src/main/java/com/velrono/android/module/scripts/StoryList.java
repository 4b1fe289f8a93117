package com.velrono.android.module.scripts;

import android.text.TextUtils;

import com.velrono.android.basicarc.model.bean.JsonDataObject;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.dynamic.ScriptFiles;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryList extends JsonDataObject implements Serializable {

    private static final long serialVersionUID1 = 5664171586739291769L;
    private ArrayList<Story> stories;
    public static final String STORY_DIR = "story";

    public StoryList(JSONArray jsonObj) throws HttpException {
        super(jsonObj);
    }

    @Override
    public JsonDataObject initFromJsonObject(JSONObject jsonObj)
            throws HttpException {
        return null;
    }

    @Override
    public JsonDataObject initFromJsonArray(JSONArray jsonArray)
            throws HttpException {
        int size = jsonArray.length();
        stories = new ArrayList<Story>(size);
        for (int i = 0; i < size; i++) { // 复制一份数据
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                String sid = obj.optString("sid");
                if (!isPlainName(sid)) {
                    continue;
                }
                Story story = new Story(sid, obj); 
                stories.add(story);
            }
        }
        removeStaleStories();
        return this;
    }

    private static boolean isPlainName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0
                && !name.equals(".") && !name.equals("..");
    }



	public int getSize() {
        return stories.size();
    }

    public Story getStory(int index) {
        Story story = null;
        if (index >= 0 && index < stories.size()) {
            story = stories.get(index);
        }
        return story;
    }
    
    private boolean hasStory(String storyName){  
    	boolean flag = false;
    	for(int i=0;i<getSize();++i){
    		if(stories.get(i).getStoryName().equals(storyName)){
    			flag = true;
    			break;
    		}
    	}
    	return flag;
    }
    
    public Story getStory(String storyName){
    	Story story = null;
    	for(int i=0;i<getSize();++i){
    		if(stories.get(i).getStoryName().equals(storyName)){
    			story = stories.get(i);
    			break;
    		}
    	}
    	return story;
    }
    
    public void removeStaleStories(){
    	String rootDir = ScriptFiles.getStoryDir();
    	File storyFile = new File(rootDir);
    	if(storyFile.exists()){
    		for(String storyName: storyFile.list()){
    			Story storyFromNet = getStory(storyName);
    			//检查本地的该助手缓存文件
    			if(storyFromNet!=null){
    				String scriptInfoPath = ScriptFiles.getScriptInfoPath(STORY_DIR+File.separator+storyName);
    				Story story = (Story)ScriptFiles.readObject(scriptInfoPath);
    				//md5匹配，即是同一份文件，否则删除该文件夹
    				if(story!=null && story.getMd5().equals(storyFromNet.getMd5())){
    					storyFromNet.setCached(true);
    					VelronoLog.d("hxdg", "cache exist");
    					continue;
    				}
    				
    				if(story==null){
    					VelronoLog.d("hxdg", "story null");
    				}
    			}
    			ScriptFiles.deleteDir(rootDir+File.separator+storyName);
    		}
    	}
    }


    public static class Story extends BaseScript implements Serializable {

        private static final long serialVersionUID1 = 38802123553834930L;
        
        private boolean cached = false;
        

        @Override
        public JsonDataObject initFromJsonObject(JSONObject object)
                throws HttpException {
            return fromJson(object);
        }
        
        public Story(String storyName, JSONObject jsonObj) throws HttpException {
            super(jsonObj, storyName);
            setDirKey(STORY_DIR + File.separator + storyName);
        }

        public Story fromJson(JSONObject jsonObj) throws HttpException {
            super.initFromJsonObject(jsonObj);
            return this;
        }

        @Override
        void prepareFile() {
            String storyName = getStoryName();
            if (!TextUtils.isEmpty(storyName)) {
                String fileName = getStoryName() + ".zip";
                setFileName(fileName);
            }
        }

        private String getStoryName() {
            Object obj = getParam();
            String storyName = null;
            if (obj != null && obj instanceof String) {
                storyName = (String) obj;
            }
            return storyName;
        }
        
        public void setCached(boolean flag){
        	cached = flag;
        }
        
        public boolean isCached(){
        	return cached;
        }
        
        @Override
        public boolean hasLink() {
        	return super.hasLink() && !cached;
        }

		@Override
		public void clear2(String dirPath) {
			ScriptFiles.deleteDir(dirPath);
		}
    }
}
