package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * One page of the quick-entry layout: rows, columns and the frame of the page.
 */
public class EntryLayoutConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int rows;
    private int columns;
    private String frame;

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }
}
