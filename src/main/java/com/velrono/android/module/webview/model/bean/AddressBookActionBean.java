/*
 * A plain holder of two strings and an int flag, with a check that turns the flag into a boolean.
 */
package com.velrono.android.module.webview.model.bean;

public class AddressBookActionBean {
    private String cd;
    private String cb;
	//是否需要上传, 1是
    private int cab;

    private static final int NEED_UPLOAD = 1;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public int getCab() {
        return cab;
    }

    public void setCab(int cab) {
        this.cab = cab;
    }

    /**
     * Only the exact value 1 counts. The default 0, and any other value such as 2, gives false.
     */
    public boolean isNeedUpload(){
        return cab == NEED_UPLOAD;
    }
}
