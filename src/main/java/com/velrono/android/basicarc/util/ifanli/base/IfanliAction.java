package com.velrono.android.basicarc.util.ifanli.base;

/**
 * What a routed link opens: target type 1 is an Intent, 2 a web-page Bundle (its "wb" picks the
 * browser). forceKeepCurrentActivity false lets a screen of the target's own class be reused.
 */
public class IfanliAction {
    public static final int TARGET_INTENT = 1;
    public static final int TARGET_WEB = 2;

    private String originalUrl;
    private Object target;
    private int targetType;
    private boolean forceKeepCurrentActivity;
    private int requestCode = -1;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public boolean isForceKeepCurrentActivity() {
        return forceKeepCurrentActivity;
    }

    public void setForceKeepCurrentActivity(boolean forceKeepCurrentActivity) {
        this.forceKeepCurrentActivity = forceKeepCurrentActivity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
