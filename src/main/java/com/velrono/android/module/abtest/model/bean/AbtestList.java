package com.velrono.android.module.abtest.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tests per interface (sorted by URL) and the ones bound to no interface.
 */
public class AbtestList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ApiAbtest> managedAbtest;
    private ApiAbtest unmanagedAbtest;

    public List<ApiAbtest> getManagedAbtest() {
        return managedAbtest;
    }

    public void setManagedAbtest(List<ApiAbtest> managedAbtest) {
        this.managedAbtest = managedAbtest;
    }

    public ApiAbtest getUnmanagedAbtest() {
        return unmanagedAbtest;
    }

    public void setUnmanagedAbtest(ApiAbtest unmanagedAbtest) {
        this.unmanagedAbtest = unmanagedAbtest;
    }
}
