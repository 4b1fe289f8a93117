package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * A pop message of the user data: id, update time, image and action.
 */
public class PopMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private long lastUpdateTime;
    private String title;
    private String content;
    private ImageBean image;
    private SuperfanActionBean action;

    public PopMessageBean(JSONObject obj) throws HttpException {
        id = obj.optString("id");
        lastUpdateTime = obj.optLong("lastUpdateTime");
        title = obj.optString("title");
        content = obj.optString("content");
        JSONObject img = obj.optJSONObject("image");
        if (img != null) {
            image = new ImageBean(img);
        }
        JSONObject act = obj.optJSONObject("action");
        if (act != null) {
            action = new SuperfanActionBean(act);
        }
    }

    public String getId() {
        return id;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ImageBean getImage() {
        return image;
    }

    public SuperfanActionBean getAction() {
        return action;
    }
}
