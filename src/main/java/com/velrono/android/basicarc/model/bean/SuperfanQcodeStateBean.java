package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;
import java.io.Serializable;
import org.json.JSONObject;

/**
 * Queue-code state of the user: "stats" tells whether a queue code is held.
 */
public class SuperfanQcodeStateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int stats;

    public SuperfanQcodeStateBean() {
    }

    public SuperfanQcodeStateBean(JSONObject obj) throws HttpException {
        if (obj != null) {
            stats = obj.optInt("stats");
        }
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }
}
