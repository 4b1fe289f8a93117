/*
 * Installs itself as the process-wide uncaught exception handler and adds Crashlytics user and
 * device tags, a local crash file, UMeng error reports and a crash toast before passing each
 * throwable on to the handler that was there before. init must run first: it stores the Context
 * that every later step reads, starts Fabric, tags reports with the saved user id, and registers a
 * receiver that adds the device id once the application posts its ready event. On a crash,
 * uncaughtException writes crash.txt, then handleException logs, reports and stops the service and
 * main tab activity, and only then does the previous handler run.
 */
package com.velrono.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velrono.android.base.general.logger.LogUtils;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.model.bean.UserOAuthData;
import com.velrono.android.basicarc.model.bean.event.EmptyEvent;
import com.velrono.android.basicarc.network.io.VelronoPerference;
import com.velrono.android.basicarc.ui.activity.AbstractMainTabActivity;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.basicarc.util.exlibs.UMengAnalyticsHelper;
import com.velrono.android.lib.R;
import com.velrono.android.module.dynamic.DynamicActions;
import com.velrono.android.module.receiver.BaseBroadCastReceiver;
import com.velrono.android.module.service.FLService;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 使用crashlytics进行崩溃统计
 */
public class CrashException implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was the default before init replaced it, kept so crashes are still forwarded to
     * it.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Single instance, created on the first getInstance call.
     */
    private static CrashException customException;
    /**
     * Set by init and null until then; the toast, the reports and killProcess all read it.
     */
    private Context mContext;
    /**
     * Last crash message, or "null" when the throwable has no localized message.
     */
    private String msg;

    /**
     * Built without an explicit Looper, so it uses the Looper of the thread that creates the
     * singleton. handleException sends message 0 here so the toast is shown on that thread and not
     * on the crashing one.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            VelronoToast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.crash_msg),
                    Toast.LENGTH_LONG).show();
            return false;
        }
    });

    private CrashException() {}

    public static CrashException getInstance() {
        if (customException == null) {
            customException = new CrashException();
        }
        return customException;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // The crash file is written first, before handleException stops the service and finishes
        // the activity.
        recordCrashMessage(thread, exception);
        // handleException returns true on every path, so the previous handler is called whenever
        // one exists. A null throwable skips only the logging and reporting.
        if (handleException(exception) && defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, exception);
            VelronoLog.e("uncaughtException--->" + CrashException.class.getSimpleName(),
                    null == exception ? "null" : exception.getMessage(), true);
        }
    }

    /**
     * Order matters: mContext must be set before initFabric and the receiver use it. The current
     * default handler is read just before this object replaces it, so the previous handler is the
     * one kept for chaining.
     */
    public void init(Context context) {
        mContext = context;
        initFabric();
        registerEventReceiver();
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void initFabric() {
        Fabric.with(mContext, new Crashlytics());
        // The saved auth token tags reports with the user from launch onward; setUserId skips an
        // empty id.
        UserOAuthData userOAuthData = VelronoPerference.getAuthToken(mContext);
        if (userOAuthData != null) {
            setUserId(userOAuthData.getIdStr());
        }
    }

    /**
     * The device id is set here, after init, only when the application's background resource
     * loading posts its EmptyEvent.
     */
    private void registerEventReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EmptyEvent.class.getName());
        BroadcastReceiver eventReceiver = new BaseBroadCastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The event comes as a Serializable under "extra_event". An empty action or a
                // payload of any other type is ignored.
                Serializable eventObj = intent.getSerializableExtra("extra_event");
                if (!TextUtils.isEmpty(action) && eventObj instanceof EmptyEvent) {
                    EmptyEvent event = (EmptyEvent) eventObj;
                    // 242 is posted by VelronoApplication once the startup resources are ready
                    if (event.type == 242) {
                        String deviceId = VelronoApiHelper.getInstance().getDeviceId();
                        setDeviceId(deviceId);
                    }
                }
            }
        };
        EventBusManager.getInstance().register(mContext, eventReceiver, intentFilter);
    }

    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Crashlytics.setUserIdentifier(userId);
        }
    }

    /**
     * Empty ids are skipped, so a device_id already set is left as it is.
     */
    public void setDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            Crashlytics.setString("device_id", deviceId);
        }
    }

    /**
     * Returns true for any input, including null. With null, nothing is logged or reported and the
     * process is not torn down.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null) {
            msg = ex.getLocalizedMessage();
            // Queues the toast on the handler's thread; the crashing thread goes on with logging
            // and reporting.
            handler.sendEmptyMessage(0);
            StackTraceElement[] stacks = ex.getStackTrace();
            if (null == msg) {
                msg = "null";
            }
            VelronoLog.e("handleException-->" + CrashException.class.getSimpleName(), msg, true);
            // Each frame is logged as Class:method(line), one entry per frame.
            for (StackTraceElement stack : stacks) {
                VelronoLog.e(CrashException.class.getSimpleName(), stack.getClassName() + ":"
                        + stack.getMethodName() + "(" + stack.getLineNumber() + ")", true);
            }

            Writer w = new StringWriter();
            ex.printStackTrace(new PrintWriter(w));

            // The full stack trace and the device summary are joined with "||" into one UMeng
            // error report.
            UMengAnalyticsHelper.reportError(mContext, w.toString() + "||"
                    + collectCrashDeviceInfo(mContext));

            // Stops FLService and finishes the main tab activity. This method does not end the
            // process itself.
            killProcess();
        }
        return true;
    }

    private void killProcess() {
        Intent intentPull = new Intent(mContext, FLService.class);
        mContext.stopService(intentPull);
        if (AbstractMainTabActivity.getInstance() != null) {
            AbstractMainTabActivity.getInstance().finish();
        }
        UMengAnalyticsHelper.onKillProcess(mContext);
    }

    /**
     * Any exception, including the NullPointerException a null throwable causes, is swallowed so
     * the reporting that follows still runs.
     */
    private void recordCrashMessage(Thread thread, Throwable throwabe) {

        ByteArrayOutputStream baos = null;
        PrintStream printStream = null;
        StringBuilder sb = new StringBuilder();
        try {
            baos = new ByteArrayOutputStream();
            printStream = new PrintStream(baos);
            throwabe.printStackTrace(printStream);
            byte[] data = baos.toByteArray();
            sb.append(collectCrashDeviceInfo(mContext) + "\n");
            // The trace bytes are decoded with the platform default charset.
            sb.append(new String(data) + "\n");
            LogUtils.writeToFile(sb.toString(), "crash.txt");
        } catch (Exception e) {
            // do nothing
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * 收集设备参数信息
     */
    public String collectCrashDeviceInfo(Context ctx) {
        // Builds one comma-separated line such as
        // Devid:…,uid:…,Device:…,System:…,Manufacture:…,Version:name,code,dynamic, followed by the
        // connection string.
        StringBuilder sb = new StringBuilder();
        VelronoApiHelper apiHelper = VelronoApiHelper.getInstance();
        sb.append("Devid:").append(apiHelper.getDeviceId()).append(",");
        // Reads the application's static auth data, which initUserData replaces at start-up.
        sb.append("uid:").append(VelronoApplication.userAuthdata.id).append(",");
        sb.append("Device:").append(Build.MODEL).append(",");
        sb.append("System:").append(android.os.Build.VERSION.RELEASE).append(",");
        sb.append("Manufacture:").append(Build.MANUFACTURER).append(",");
        // If the package lookup fails, the whole Version segment is left out and the connection
        // string follows Manufacture directly.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            sb.append("Version:").append(pi.versionName).append(",").append(pi.versionCode)
                    .append(",").append(DynamicActions.getDynamicVersion()).append(",");
        } catch (Exception e) {
        }
        sb.append(Utils.getMobileConnectionStr(ctx));
        return sb.toString();
    }
}
