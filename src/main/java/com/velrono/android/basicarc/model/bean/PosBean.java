package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Placement of a splash image (Gson): the vertical position with its alignment and margin in
 * 720-wide design units.
 */
public class PosBean implements Serializable {

    private PosItem x;
    private PosItem y;

    /** Alignment ("top", "bottom", "center") and margin of one axis. */
    public static class PosItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String align;
        private int margin;

        public String getAlign() {
            return align;
        }

        public int getMargin() {
            return margin;
        }
    }

    public PosItem getX() {
        return x;
    }

    public PosItem getY() {
        return y;
    }
}
