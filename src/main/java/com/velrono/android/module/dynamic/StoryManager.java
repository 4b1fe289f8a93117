/*
 * A lazily created singleton that holds the current story list and maps a story key to its local
 * folder. A path comes back only when a list has been set, the list contains the key, and that
 * story's script_info exists. Otherwise the result is null.
 */
package com.velrono.android.module.dynamic;

import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.module.scripts.StoryList;

import java.io.File;

public class StoryManager {
    // 裂变剧本列表数据
    private StoryList storyList;

    private static StoryManager instance;

    public static StoryManager getInstance() {
        if (instance == null) {
            instance = new StoryManager();
        }
        return instance;
    }

    public void setStoryList(StoryList storyList) {
        this.storyList = storyList;
    }

    public static String getStoryPath(String storyKey) {
        return getInstance().resolveStoryPath(storyKey);
    }

    private String resolveStoryPath(String storyKey) {
        if (storyList == null) {
            return null;
        }

        StoryList.Story story = storyList.getStory(storyKey);
        if (story == null) {
            return null;
        }

        // For key "a1" this checks <filesDir>/story/a1/script_info, which has no version level
        // because the name starts with "story". The lookup also creates story/a1 if it is missing.
        String infoPath = ScriptFiles.getScriptInfoPath("story" + File.separator + storyKey);

        File infoFile = new File(infoPath);

        if (!infoFile.exists()) {
            VelronoLog.d("hxdg", "script not exist");
            return null;
        }
        // The folder returned comes from the story's own dir key, which need not be the
        // story/<key> folder checked above.
        String dirPath = ScriptFiles.getDirPath(story.getDirKey());

        return dirPath;
    }

}
