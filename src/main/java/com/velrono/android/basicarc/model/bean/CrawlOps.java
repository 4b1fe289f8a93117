package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The regex operations of one crawl, run in order; an operation's result is valid when it
 * is not empty.
 */
public class CrawlOps implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CrawlOperation> regexOps = new ArrayList<CrawlOperation>();

    /**
     * Called after operation got its data: true when every operation of this crawl is complete
     * (each one whose result is required holds data).
     */
    public boolean checkResultValid(CrawlOperation operation) {
        if (operation == null || !operation.isOperationComplete()) {
            return false;
        }
        for (CrawlOperation op : regexOps) {
            if (!op.isOperationComplete()) {
                return false;
            }
        }
        return true;
    }

    public List<CrawlOperation> getRegexOps() {
        return regexOps;
    }

    public void setRegexOps(List<CrawlOperation> regexOps) {
        this.regexOps = regexOps;
    }
}
