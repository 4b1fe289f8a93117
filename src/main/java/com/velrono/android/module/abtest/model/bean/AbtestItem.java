package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;

/**
 * A test as sent with requests: story id, group and type.
 */
public class AbtestItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int storyId;
    private String testGroup;
    private int type;

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public String getTestGroup() {
        return testGroup;
    }

    public void setTestGroup(String testGroup) {
        this.testGroup = testGroup;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
