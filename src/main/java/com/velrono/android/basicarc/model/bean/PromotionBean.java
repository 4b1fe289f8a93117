package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The promotion of one position (pos: "main", "search", ...): its type (1 image layer, 2 URL,
 * 5 delayed frames) and frames.
 */
public class PromotionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String pos;
    private int promotionType;
    private List<PromotionFrame> allFrames;

    /** Available while at least one frame is not over. */
    public boolean isAvailable2() {
        if (allFrames == null) {
            return false;
        }
        for (PromotionFrame frame : allFrames) {
            if (frame != null && frame.isAvailable2()) {
                return true;
            }
        }
        return false;
    }

    /** The first frame that is live now, or null. */
    public PromotionFrame getFirstAvailableFrame() {
        if (allFrames == null) {
            return null;
        }
        for (PromotionFrame frame : allFrames) {
            if (frame != null && frame.isAvailableNow()) {
                return frame;
            }
        }
        return null;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public List<PromotionFrame> getAllFrames() {
        return allFrames;
    }
}
