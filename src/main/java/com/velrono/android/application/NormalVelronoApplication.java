/*
 * Configures the application at startup. attachBaseContext turns AppConfig.DEBUG off before the
 * base class attaches, and onCreate installs a GetActivityClass once the base onCreate has
 * finished. initVelronoConfig replaces shared VelronoConfig and VelronoContract static values with
 * the VelronoConfigNormal ones, then copies the cache and package values into AppConfig. Each
 * lifecycle override is wrapped in a matching NBSAppInstrumentation begin and end call.
 */
package com.velrono.android.application;

import android.content.Context;

import com.velrono.android.base.general.config.AppConfig;
import com.velrono.android.basicarc.model.provider.VelronoContract;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.utils.VelronoConfigNormal;
import com.velrono.android.utils.GetActivityClass;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NormalVelronoApplication extends VelronoApplication {
    @Override
    public void onCreate() {
        // The begin call comes before super and the end call comes last, so the measured span
        // covers the whole base-class onCreate.
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // Assigned only after super.onCreate returns, so code running inside the base onCreate
        // does not see this instance.
        mIGetActivityClass = new GetActivityClass();

        NBSAppInstrumentation.applicationCreateEndIns();
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        // Set before super.attachBaseContext, so anything the base class reads while attaching
        // already sees false.
        AppConfig.DEBUG = false;
        super.attachBaseContext(base);

        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    @Override
    protected void initVelronoConfig() {
        // Super runs first so that the VelronoConfigNormal values assigned below overwrite whatever
        // the base class set.
        super.initVelronoConfig();
        
        VelronoConfig.VELRONO_SCHEME = VelronoConfigNormal.VELRONO_SCHEME;
        VelronoConfig.VELRONO_CACHE_DIR = VelronoConfigNormal.VELRONO_CACHE_DIR;
        VelronoConfig.VELRONO_CACHE_NAME = VelronoConfigNormal.VELRONO_CACHE_NAME;
        VelronoConfig.FLAG_SRC_ANDROID = VelronoConfigNormal.FLAG_SRC_ANDROID;
        VelronoConfig.VELRONO_PACKAGE_NAME = VelronoConfigNormal.VELRONO_PACKAGE_NAME;

        VelronoConfig.VELRONO_DB_NAME = VelronoConfigNormal.VELRONO_DB_NAME;
        VelronoConfig.VELRONO_MONITOR_DB_NAME = VelronoConfigNormal.VELRONO_MONITOR_DB_NAME;
        VelronoConfig.VELRONO_LC = VelronoConfigNormal.VELRONO_LC;

        VelronoConfig.API_GET_CART_HTML =  VelronoConfigNormal.API_GET_CART_HTML;

        VelronoConfig.TRACK_CODE_ANDROID_FAV = VelronoConfigNormal.TRACK_CODE_ANDROID_FAV;

        // Authority and base URI are replaced together, so both refer to the same provider.
        VelronoContract.CONTENT_AUTHORITY = VelronoConfigNormal.CONTENT_AUTHORITY;
        VelronoContract.BASE_CONTENT_URI = VelronoConfigNormal.BASE_CONTENT_URI;
        VelronoConfig.NEED_SHOW_GUIDE = VelronoConfigNormal.NEED_SHOW_GUIDE;
		
		// These copy from VelronoConfig after the assignments above. Moving them earlier would copy
		// the values from before the overrides.
		AppConfig.CACHE_DIR = VelronoConfig.VELRONO_CACHE_DIR;
		AppConfig.CACHE_NAME = VelronoConfig.VELRONO_CACHE_NAME;
		AppConfig.PACKAGE_NAME = VelronoConfig.VELRONO_PACKAGE_NAME;
    }
    
}
