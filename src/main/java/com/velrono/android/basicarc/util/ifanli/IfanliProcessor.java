/*
 * Resolves an app-scheme link into an action and carries it out. open() first runs preprocess,
 * which normalizes the link and appends request_code, need_anim, lc and package_name before
 * parsing its path and parameters. Next, process offers the link to the handler manager, then to
 * special paths handled in place, and otherwise asks CustomUrlBridgeController for a navigation
 * target. Finally PageNavigator opens that target. preprocess does its work once per instance,
 * guarded by hasPreProcessed. The link, and usually the context, must be set before open().
 */
package com.velrono.android.basicarc.util.ifanli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.Parameters;
import com.velrono.android.basicarc.constants.Const;
import com.velrono.android.basicarc.manager.CustomUrlBridgeController;
import com.velrono.android.basicarc.manager.UploadManager;
import com.velrono.android.basicarc.model.bean.EntryList;
import com.velrono.android.basicarc.model.bean.TabEntry;
import com.velrono.android.basicarc.util.BaichuanUtils;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.VelronoUtils;
import com.velrono.android.basicarc.util.UrlUtils;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.basicarc.util.ifanli.base.IfanliAction;
import com.velrono.android.basicarc.util.ifanli.base.IfanliException;
import com.velrono.android.basicarc.util.ifanli.handler.showpage.ShowPageHandler;
import com.velrono.android.module.login.activity.LoginActivity;
import com.velrono.android.module.main.activity.PanoMainActivity;
import com.velrono.android.module.superfan.activity.SfLimitActivity;
import com.velrono.android.module.superfan.activity.SuperFanActivity;
import com.velrono.android.module.superfan.activity.TodayBrandsActivity;
import com.velrono.android.module.webview.module.refetchorder.RefetchController;

import java.util.List;

public class IfanliProcessor {

    /**
     * Defaults to the application instance. handleSpecialIfanli starts the login screen for a
     * result only when this is an Activity.
     */
    private Context context = VelronoApplication.instance;
    private Fragment fragment = null;
    /**
     * Passed on as the request_code query value, so -1 is sent when the caller sets none.
     */
    private int requestCode = -1;
    private int needAnimType = 1;
    private String lc = null;
    private boolean hasPreProcessed;
    private boolean hasProcessed;
    /**
     * Outcome of open(): true when a handler or special case consumed the link, or when the
     * navigator opened the resolved target.
     */
    protected boolean success;

    /** 需要设置的值 */
    @NonNull
    protected String link;
    /** 获取的值 */
    protected String mPath;
    protected Parameters mParams;
    protected IfanliAction action;
    IfanliManager mIfanliManager;

    public IfanliProcessor() {
        initIfanliManager();
    }

    /**
     * ShowPageHandler is the one handler registered, and it gets the first chance at every link in
     * process.
     */
    private void initIfanliManager() {
        mIfanliManager = new IfanliManager();
        mIfanliManager.registerIfanliHanlder(new ShowPageHandler());
    }

    /**
     * 前置请调用{@link #setLink(String)}，{@link #setContext(Context)}
     */
    public boolean open() {
        // 1. 预处理
        preprocess();

        // 2. 获取事件
        process();

        // 3. 如果是一个页面跳转的最终事件，则处理（打开页面）
        if (action == null) {
            // A null action means either the link was consumed in process, leaving success true,
            // or no target was resolved, leaving success false.
            return success;
        } else {
            success = handleIfanliAction(action);
        }

        return success;
    }

    /**
     * The two flags go straight to CustomUrlBridgeController; the no-argument form passes false
     * for both. A bridge exception is printed and leaves action null.
     */
    protected void process(boolean ignoreMainFlag, boolean ignoreLogin) {
        if (hasProcessed) {
            return;
        }

        // 1. 处理是否是可直接处理的ifanli
        if (mIfanliManager.handle(context, link, mParams, mPath)) {
            success = true;
        }

        else if (handleSpecialIfanli(context, link)) {
            success = true;
        } else {
            try {
                CustomUrlBridgeController engine = new CustomUrlBridgeController(context, link,packageName,
                        requestCode);
                action = engine.getNavigatorTarget(ignoreMainFlag, ignoreLogin);
            } catch (IfanliException e){
                e.printStackTrace();
            }

            hasProcessed = true;
        }
    }

    protected void process() {
        this.process(false, false);
    }

    protected void preprocess() {
        if (hasPreProcessed) {
            return;
        }

        IfanliCommonPreProcessor preProcessor = new IfanliCommonPreProcessor();
        preProcessor.setContext(context);

        try {
            // If the common pre-processor throws, the link keeps its previous value, and the query
            // values below are still appended.
            link = preProcessor.prePorcess(link);
        } catch (IfanliException e) {
            VelronoLog.e("ifanliniu", e.getMessage());
        }

        // 预设requestcode
        link = Utils.appendQuery(link, "request_code", String.valueOf(requestCode));

        // 传入需要的动画效果
        link = Utils.appendQuery(link, "need_anim", String.valueOf(needAnimType));

        if (!TextUtils.isEmpty(lc)) {
            link = Utils.appendQuery(link, "lc", lc);
        }

        if (!TextUtils.isEmpty(packageName)) {
            link = Utils.appendQuery(link, "package_name", packageName);
        }
        // 获取一些参数
        Uri uri = Uri.parse(link);
        mPath = uri.getPath();
        mParams = UrlUtils.getParamsFromUrl(link);

        hasPreProcessed = true;
    }

    /**
     * 根据IfanliAction的类型，判断跳转到原生还是WebView处理, 转换URL并进行跳转处理
     * 
     * @param action
     */
    protected boolean handleIfanliAction(IfanliAction action) {
        PageNavigator navigator = new PageNavigator(context, mParams);
        navigator.setFragment(fragment);
        boolean handleIfanliAction = false;
        try {
            handleIfanliAction = navigator.handleIfanliAction(action);
        } catch (IfanliException e) {
            e.printStackTrace();
        }
        return handleIfanliAction;
    }

    /** 包名 */
    private String packageName = context.getPackageName();

    /**
     * Returns true when the link is fully handled here, which makes process skip the bridge. Only
     * the first matching branch runs. The sfmain, tdbrands, sflimit, getShopOrderInfo and
     * main-activity branches can still return false. For example, name=tdbrands while isSameClass
     * fails for TodayBrandsActivity falls to the bridge, not to later branches.
     */
    private boolean handleSpecialIfanli(Context context, String link){
        if ("/app/rpterror".equals(mPath)) {
            UploadManager.getInstance(context).uploadCrashInfo();
            return true;
        } else if ("sfmain".equals(mParams.getParameter("name"))
                || "sfmain".equals(mParams.getParameter("nn"))) {
            // When already on this screen, a non-empty "key" is broadcast locally as a tab switch
            // instead of opening the page again. True is returned even when no key is given.
            if (VelronoUtils.isSameClass(context, SuperFanActivity.class)) {
                String key = mParams.getParameter("key");
                if (!TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(Const.ACTION_GOTO_TAB);
                    intent.putExtra("key", mParams.getParameter("key"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                return true;
            }
        } else if ("tdbrands".equals(mParams.getParameter("name"))) {
            if (VelronoUtils.isSameClass(context, TodayBrandsActivity.class)) {
                return true;
            }
        } else if ("sflimit".equals(mParams.getParameter("name"))) {
            if (VelronoUtils.isSameClass(context, SfLimitActivity.class)) {
                return true;
            }
        } else if (mPath != null && mPath.startsWith("/app/bc/")) {
            // Links under /app/bc/ need a valid login. Without one, the login screen opens with
            // the original link in extra_ifanli_only. A non-Activity context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!Utils.isUserOAuthValid()) {
                Intent i = new Intent(context, LoginActivity.class);
                i.putExtra("extra_ifanli_only", link);

                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(i, 0);
                } else {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } else {
                BaichuanUtils.processBaicuanUrl(null, null, null,
                        context instanceof Activity ? (Activity) context : null, link, null);
            }
            return true;
        } else if ("/app/action/openbrowser".equals(mPath)) {
            String urlParam = mParams.getParameter("url");
            if (!TextUtils.isEmpty(urlParam)) {
                WebUtils.openOutSideBrowser(context, urlParam);
            }
            return true;
        } else if ("/app/share".equals(mPath)) {
            WebUtils.processShareScheme(context, null, link);
            return true;
        } else if ("/app/action/getShopOrderInfo".equals(mPath)) {
            // Only silentmode=1 is handled here. Otherwise, or when no refetch intent is built,
            // the link goes on to the bridge.
            String silentmode = mParams.getParameter("silentmode");
            if ("1".equals(silentmode)) {
                String key = mParams.getParameter("key");
                String qs = mParams.getParameter("qs");
                Intent refetchIntent = RefetchController.getRefetchIntent(key, qs, link);
                if (refetchIntent != null) {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(refetchIntent);
                    return true;
                }
            }
        } else if(VelronoUtils.isSameClass(context, PanoMainActivity.class)){
            Intent intent = obtainIntentFromPath(mPath, mParams);
            if(intent != null){
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return true;
            }
        }

        return false;
    }

    @Nullable
    private static Intent obtainIntentFromPath(String path, Parameters params){

        Intent intent = null;
        EntryList entryList = VelronoApplication.panoEntryGroup.get("entry_tab");
        if(entryList == null){
            return intent;
        }

        List<TabEntry> entrys = entryList.getTabEntryList();
        if(entrys == null){
            return intent;
        }

        if("/app/show/native".equalsIgnoreCase(path)){
            int size = entrys.size();

            for(int i = 0; i < size; i++){
                TabEntry entry = entrys.get(i);
                String tabUrl = entry.getURL();
                if(TextUtils.isEmpty(tabUrl)){
                    continue;
                }
                Uri tabUri = Uri.parse(tabUrl);
                String tabPath = tabUri.getPath();
                if("/app/show/native".equalsIgnoreCase(tabPath)){
                    Parameters tabParams = UrlUtils.getParamsFromUrl(tabUrl);
                    String name = params.getParameter("name");
                    String tabName = tabParams.getParameter("name");
                    if("main".equals(name) && "main".equals(tabName)) {
                        intent = new Intent (Const.ACTION_PANO_MAIN_GOTO_TAB);
                        intent.putExtra("pano_table_id", entry);
                        break;
                    }
                }
            }
        }

        return intent;
    }

    /**
     * Setters return this so calls can be chained before open(); setPackageName returns nothing.
     */
    public IfanliProcessor setContext(Context context) {
        this.context = context;
        return this;
    }

    public IfanliProcessor setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public IfanliProcessor setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public IfanliProcessor setNeedAnimType(int needAnimType) {
        this.needAnimType = needAnimType;
        return this;
    }

    public IfanliProcessor setLink(String link) {
        this.link = link;
        return this;
    }

    public IfanliProcessor setLc(String lc) {
        this.lc = lc;
        return this;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
