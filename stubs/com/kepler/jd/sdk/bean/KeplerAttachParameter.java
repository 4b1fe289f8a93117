// Stand-in for the JD Kepler SDK (com.kepler.jd, not served by any registry).
package com.kepler.jd.sdk.bean;

/** Stand-in: extra data sent along when a JD page opens. */
public class KeplerAttachParameter {
    private String customerInfo;

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }
}
