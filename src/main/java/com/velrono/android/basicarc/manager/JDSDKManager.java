/*
 * Singleton wrapping the Kepler JD SDK. Building it sets the app back tag id once. openJdApp opens
 * a JD URL through the SDK's web view service with fixed customer info and the TIMEOUT value.
 * isJdInstalled checks for the JD app package at version code 20450 or above.
 */
package com.velrono.android.basicarc.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.Utils;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

/**
 * 京东SDK管理类
 */
public class JDSDKManager {

    /**
     * Passed as the last argument to openJDUrlPage.
     */
    private static final int TIMEOUT = 15;
    private static final String JD_PACKAGE_NAME = "com.jingdong.app.mall";
    private static JDSDKManager INSTANCE;

    private static final String VELRONO_APP_ID = "YOUR_JD_APP_ID";

    private JDSDKManager() {
        // Runs only on first getInstance, so the tag is set once per singleton.
        KeplerGlobalParameter.getSingleton().setJDappBackTagID(VELRONO_APP_ID);
    }

    public static JDSDKManager getInstance() {

        if (INSTANCE == null) {
            synchronized (JDSDKManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new JDSDKManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 打开京东商品详情页面
     */
    public boolean openJdApp(Context ctx, String url) {
        // False only for a null context or an empty url.
        if (ctx == null || TextUtils.isEmpty(url)) {
            return false;
        }

        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(int i) {
            }
        };
        // SDK exceptions are printed and swallowed, so true means the open was attempted, not that
        // the page opened.
        try {
            KeplerAttachParameter kplpar = new KeplerAttachParameter();
            kplpar.setCustomerInfo("customerinfo");
            KeplerApiManager.getWebViewService().openJDUrlPage(url, kplpar,
                    ctx, mOpenAppAction, TIMEOUT);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }


    public static boolean isJdInstalled() {

        boolean isInstalled = false;

        try {
            PackageInfo mapPI = VelronoApplication.instance.getPackageManager().getPackageInfo(JD_PACKAGE_NAME,
                    PackageManager.GET_CONFIGURATIONS);

            // An installed version below 20450 is reported as not installed.
            if (mapPI != null && Utils.getVersionCode(mapPI) >= 20450) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (Exception e) {
        }
        return isInstalled;
    }

}
