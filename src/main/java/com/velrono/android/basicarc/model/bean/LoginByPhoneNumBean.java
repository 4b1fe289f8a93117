package com.velrono.android.basicarc.model.bean;

import java.io.Serializable;

/**
 * Result of the forced phone login / register: the auth data and the welcome page.
 */
public class LoginByPhoneNumBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserOAuthData userOAuthData;
    private String welcomePage;
    private boolean showWelcomePage;

    public UserOAuthData getUserOAuthData() {
        return userOAuthData;
    }

    public void setUserOAuthData(UserOAuthData userOAuthData) {
        this.userOAuthData = userOAuthData;
    }

    public String getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(String welcomePage) {
        this.welcomePage = welcomePage;
    }

    public boolean getShowWelcomePage() {
        return showWelcomePage;
    }
}
