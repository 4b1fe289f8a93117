/*
 * Serves as a base for new-user guide screens and records which A/B variant is shown. onCreate
 * calls setAbTest, which here picks "a" and which subclasses can override, then uploads the
 * choice. The upload maps the variant to a log code, sends an access log of type 2100, and fires
 * an "install_guide_abtest" user event with the variant as style. When the API helper has no
 * device id, the IMEI is passed to the access log and added to the event as default_id.
 */
package com.velrono.android.basicarc.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.asynctask.AccessLogTask;

import java.util.HashMap;

/**
 * 新用户引导页面基类
 */
public class BaseUserGuideActivity extends BaseSherlockActivity {
    // a版和b版的标记，如果新的版本添加可以放新的标记
    public static final String TEST_A = "a";
    public static final String TEST_B = "b";

    // log中style字段不同的code
    public static final int CODE_A = 1;// a版本的code，和TEST_A对应
    public static final int CODE_B = 2;// b版本的code，和TEST_B对应

    /**
     * Stays empty until setAbTest runs.
     */
    private String abTest = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the upload, since getSlogCode and the style property both read abTest;
        // reversed, the log would carry code 0 and an empty style.
        setAbTest();
        uploadUserGuideAbTestInfo(this);
    }

    @Override
    protected void handleTitleBarEvent(int eventId) {

    }

    public void setAbTest() {
        abTest = TEST_A;
    }

    public String getAbTest() {
        return abTest;
    }

    /**
     * 上传ab讯息，包括用户行为日志和access_log
     */
    private void uploadUserGuideAbTestInfo(Context context) {
        int code = getSlogCode();
        // A non-empty device id sends an empty identifier to the access log; otherwise the IMEI
        // fills that gap.
        if (!TextUtils.isEmpty(VelronoApiHelper.getInstance().getDeviceId())) {
            new AccessLogTask(context, 2100, code, "").execute2();
            HashMap<String, String> properties = new HashMap<>();
            properties.put("style", abTest);
            UserActLogCenter.onEvent(VelronoApplication.instance, "install_guide_abtest", properties);
        } else {
            String imei = Utils.getIMEI(context);
            new AccessLogTask(context, 2100, code, imei).execute2();
            HashMap properties = new HashMap();
            properties.put("style", abTest);
            // Concatenating with "" turns a null IMEI into the text "null" rather than a null map
            // value.
            properties.put("default_id", "" + imei);
            UserActLogCenter.onEvent(VelronoApplication.instance, "install_guide_abtest", properties);
        }
    }

    /**
     * 滑动引导ab设置code
     */
    private int getSlogCode() {
        // Any variant other than "a" or "b" stays at 0; for example, the empty string before
        // setAbTest gives code 0.
        int code = 0;
        if (TEST_A.equals(abTest)) {
            code = CODE_A;
        } else if (TEST_B.equals(abTest)) {
            code = CODE_B;
        }
        return code;
    }
}
