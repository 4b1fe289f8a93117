package com.velrono.android.module.ad.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * The ad floors of one position (home/activity.htm, cached as JSON and read with Gson): a list of
 * areas, each with its groups (floors) of frames. Two structs are equal when their JSON is.
 */
public class AdStruct implements Serializable {

    private List<AdArea> areas;

    public List<AdArea> getAreas() {
        return areas;
    }

    /** Drops null areas, and null or invalid groups inside the areas. */
    public void removeInvalidAds() {
        if (areas == null) {
            return;
        }
        Iterator<AdArea> it = areas.iterator();
        while (it.hasNext()) {
            AdArea area = it.next();
            if (area == null) {
                it.remove();
                continue;
            }
            List<AdGroup> groups = area.getGroups();
            if (groups == null) {
                continue;
            }
            Iterator<AdGroup> groupIt = groups.iterator();
            while (groupIt.hasNext()) {
                AdGroup group = groupIt.next();
                if (group == null || !group.isValid()) {
                    groupIt.remove();
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdStruct)) {
            return false;
        }
        Gson gson = new Gson();
        return gson.toJson(this).equals(gson.toJson(o));
    }

    @Override
    public int hashCode() {
        return new Gson().toJson(this).hashCode();
    }
}
