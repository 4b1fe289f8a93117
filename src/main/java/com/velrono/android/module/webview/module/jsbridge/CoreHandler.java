/*
 * Routes JavaScript bridge messages from a web page to native handlers. Page scripts call send on
 * the object exposed as FLJSBridgeHandler, and the parsed request is posted to mHandler's thread
 * for dispatch. There, register and pageUUID are served by this class, and every other action goes
 * to the handler registered under that name in mHandlerMap. A page must first send register for a
 * module: the module's script is read from a local path and injected into the page, and a handler
 * is built or taken back from the soft cache. When the page UUID changes, all active handlers are
 * told, parked in mCacheHandler and dropped from the map, so the page must register again.
 */
package com.velrono.android.module.webview.module.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.network.http.HttpException;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.dynamic.jsbridge.JsBridgeLoader;
import com.velrono.android.module.webview.interfaces.ITitleContract;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.JsCallbackBean;
import com.velrono.android.module.webview.model.bean.JsRequestBean;
import com.velrono.android.module.webview.model.bean.RegisterBean;
import com.velrono.android.module.webview.model.bean.ResponseBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.browsercore.CompactWebView;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoreHandler extends BaseHandler {
    private Activity mActivity;
    private IWebViewUI mIWebViewUI;
    /**
     * Active handlers keyed by action name. Only actions present here are dispatched, and
     * registerHandler uses the same name as the key.
     */
    private HashMap<String, BaseHandler> mHandlerMap = new HashMap<>(5 + 1);
    /**
     * Handlers evicted on a page UUID change, held softly so a later register of the same module
     * can reuse the instance unless the garbage collector has reclaimed it.
     */
    private HashMap<String, SoftReference<BaseHandler>> mCacheHandler = new HashMap<>(5 + 1);
    /**
     * Script text per module path, held softly so a repeated register can skip reading the file
     * while memory allows.
     */
    private HashMap<String, SoftReference<String>> mCacheJsContent = new HashMap<>(5 + 1);

    /**
     * Bound to the looper of the thread that builds this object; send posts through it, so
     * dispatch runs on that thread rather than on the JavaScript bridge thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Last page UUID seen. It stays null until the first pageUUID message, so on an ITitleContract
     * UI the first UUID also counts as a change.
     */
    private String mPageUUid;
    /**
     * Read only when the useInternalBrowser handler is first built, so setWebViewBean must come
     * before that module registers; a handler that already exists keeps the old value.
     */
    private WebViewBean mBean;

    public CoreHandler(Activity activity, IWebViewUI iWebViewUI) {
        this.mActivity = activity;
        this.mIWebViewUI = iWebViewUI;
    }

    public void setWebViewBean(WebViewBean bean) {
        mBean = bean;
    }

    @Override
    protected void dispatcherRequest(@NonNull JsRequestBean requestBean) {
        if (shouldInterceptRequest(requestBean)) {
            // The ResponseBean returned here is discarded: register sends its own callback from
            // dealRegisterModule, and pageUUID gets no reply.
            handleRequest(requestBean);
        } else {
            //responseBean 返回空的时候 认为异步执行
            //异步返回时，也需要返回内容，只是responseBean.setEnable(false)
            if (mHandlerMap.containsKey(requestBean.getAction())) {
                ResponseBean responseBean = mHandlerMap.get(requestBean.getAction()).handleRequest(requestBean);
                handleResultCallback(responseBean, requestBean);
            }
        }
    }

    /**
     * True only for the two actions this class serves itself.
     */
    private boolean shouldInterceptRequest(@NonNull JsRequestBean requestBean) {
        String type = requestBean.getAction();
        return HandlerType.PAGE_UUID_TYPE.equals(type)
                || HandlerType.REGISTER_MODULE.equals(type);
    }

    /**
     * Nothing is sent for a null response or one with enable switched off; handlers use these to
     * reply later by themselves or not at all.
     */
    private void handleResultCallback(ResponseBean responseBean, @NonNull JsRequestBean requestBean) {
        if (responseBean == null) {
            return;
        }
        if (!responseBean.isEnabled()) {
            return;
        }
        // Integer.MIN_VALUE is treated here as no code set; it is logged and replaced with
        // success.
        if (responseBean.getCode() == Integer.MIN_VALUE) {
            VelronoLog.w("huaice", "js callback no code");
            responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        }
        // Adds the action name as a data key whose value is 1 when isSuccess holds and 0
        // otherwise. For example, a successful reloadWebView reply carries reloadWebView: 1.
        responseBean.addData(requestBean.getAction(),
                responseBean.isSuccess() ? ResponseCode.CODE_RESPONSE_SUCCESS : ResponseCode.CODE_RESPONSE_ERROR);
        if (TextUtils.isEmpty(responseBean.getMsg())) {
            responseBean.setMsg(responseBean.isSuccess() ? "handler执行成功" : "handler执行失败");
        }
        // Echoes the request's cd, and the reply goes to the callback name cb that the page
        // supplied.
        responseBean.setCd(requestBean.getCd());

        loadCallback(mIWebViewUI, requestBean.getCb(), responseBean);
    }

    @Override
    protected ResponseBean handleRequest(@NonNull JsRequestBean requestBean) {
        ResponseBean responseBean = new ResponseBean();
        if (HandlerType.REGISTER_MODULE.equals(requestBean.getAction())) {
            dealRegisterModule(requestBean);
            responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        } else if (HandlerType.PAGE_UUID_TYPE.equals(requestBean.getAction())) {
            dealPageUUid(requestBean.getData());
            responseBean.setCode(ResponseCode.CODE_RESPONSE_SUCCESS);
        } else {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_HANDLE_FAIL);
        }
        return responseBean;
    }

    /**
     * Tries each listed module and records 1 or 0 per name in the data. The overall code becomes
     * success as soon as any module registers: [reloadWebView, unknownName] gives reloadWebView:1,
     * unknownName:0 and code 1. A null list sends the bare new ResponseBean, and a parse failure
     * sends the error code with a parse-failure message.
     */
    private void dealRegisterModule(@NonNull JsRequestBean requestBean) {
        String content = requestBean.getData();

        ResponseBean responseBean = new ResponseBean();
        try {
            RegisterBean registerBean = new RegisterBean(content);
            List<String> registerList = registerBean.getModulesList();
            if (registerList != null) {
                boolean isRegisterSuccessAll = false;
                // Shared across the loop so that two modules resolving to the same script path
                // inject it once. It is new for each register message, so a later message injects
                // the script again.
                HashSet<String> registeredJsSet = new HashSet<>();
                for (String name : registerList) {
                    boolean result = registerModule(name, registeredJsSet);
                    if (result) {
                        isRegisterSuccessAll = true;
                        responseBean.addData(name, 1);
                    } else {
                        responseBean.addData(name, 0);
                    }
                }
                responseBean.setCode(isRegisterSuccessAll ? ResponseCode.CODE_RESPONSE_SUCCESS : ResponseCode.CODE_RESPONSE_ERROR);
                responseBean.setCd(requestBean.getCd());
                responseBean.setMsg(isRegisterSuccessAll ? "注册成功" : "注册失败");
            }
        } catch (HttpException e) {
            responseBean.setCode(ResponseCode.CODE_RESPONSE_ERROR);
            responseBean.setCd(requestBean.getCd());
            responseBean.setMsg("注册内容解析失败");
        }
        loadCallback(mIWebViewUI, requestBean.getCb(), responseBean);
    }

    /*return false 代表未注册*/
    private boolean registerModule(String registerContent, @NonNull HashSet<String> registeredJsPathSet) {
        if (!TextUtils.isEmpty(registerContent)) {
            HashMap<String, String> injectionJsMap = new HashMap<>();
            if (lookupAllJs(registerContent, injectionJsMap, registeredJsPathSet) && registerHandler(registerContent)) {
                injectionJs(injectionJsMap, registeredJsPathSet);
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the module's script path through JsBridgeLoader; an empty path fails. New script
     * text, prefixed with the javascript: scheme, goes into injectionJsMap keyed by path, while a
     * path already injected by this message succeeds without adding anything.
     */
    private boolean lookupAllJs(String registerContent, @NonNull HashMap<String, String> injectionJsMap,
                                @NonNull HashSet<String> registeredJsPathSet) {
        boolean result = false;
        String modulePath = JsBridgeLoader.getInstance().getModulePath(registerContent);
        if (!TextUtils.isEmpty(modulePath)) {
            if (registeredJsPathSet.contains(modulePath)) {
                result = true;
            } else {
                String jsContent = readJsStringFromPath(modulePath);
                if (!TextUtils.isEmpty(jsContent)) {
                    jsContent = "javascript:" + jsContent;
                    injectionJsMap.put(modulePath, jsContent);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the cached text while the soft reference still holds a non-empty string. Otherwise
     * it reads the file through Utils.readContentFromLocal and caches whatever that returns.
     */
    private String readJsStringFromPath(String jsPath) {
        SoftReference<String> softReference = mCacheJsContent.get(jsPath);
        String jsContent = softReference == null ? null : softReference.get();
        if (TextUtils.isEmpty(jsContent)) {
            jsContent = Utils.readContentFromLocal(jsPath);
            mCacheJsContent.put(jsPath, new SoftReference<>(jsContent));
        }
        return jsContent;
    }

    /**
     * Succeeds when the action already has an active handler, when one can be restored from the
     * soft cache, or when the name matches one of the module names below, which builds a fresh
     * handler. Any other name returns false. New handlers receive mActivity, mIWebViewUI or mBean
     * as they stand at this moment.
     */
    private boolean registerHandler(String registerContent) {
        if (!mHandlerMap.containsKey(registerContent)) {
            if (!getHandlerFromCache(registerContent)) {
                if (HandlerType.REFRESH_TYPE.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.REFRESH_TYPE, new RefreshHandler(mIWebViewUI));
                } else if (HandlerType.CUSTOM_BAR_TYPE.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.CUSTOM_BAR_TYPE, new InnerTitleHandler(mIWebViewUI));
                } else if (HandlerType.CATCH_ORDER_CART.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.CATCH_ORDER_CART, new CatchOrderCartHandler(mActivity, mIWebViewUI));
                } else if (HandlerType.FAV_TYPE.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.FAV_TYPE, new InnerFavHandler());
                } else if (HandlerType.TB_LOGIN_STATUS.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.TB_LOGIN_STATUS, new GetTbLoginStatusHandler(mIWebViewUI));
                } else if (HandlerType.WEBVIEW_FUNCTION_CONTROL.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.WEBVIEW_FUNCTION_CONTROL, new WebViewFunctionControllerHandler(mBean));
                } else if (HandlerType.AUTO_FILL_INFO.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.AUTO_FILL_INFO, new DeliverMessageHandler(mActivity));
                } else if (HandlerType.SHOW_INPUT_BOX.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.SHOW_INPUT_BOX, new InputBoxHandler(mIWebViewUI));
                } else if (HandlerType.OPEN_ADRB.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.OPEN_ADRB, new AddressBookHandler(mActivity, mIWebViewUI));
                } else if (HandlerType.UPLOAD_PIC.equals(registerContent)) {
                    mHandlerMap.put(HandlerType.UPLOAD_PIC, new TakePhotoAndUploadHandler(mActivity, mIWebViewUI));
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Records each path as injected before loading its script, so later modules in the same
     * register message reuse it.
     */
    private void injectionJs(@NonNull HashMap<String, String> injectionJsMap,
                             @NonNull HashSet<String> registeredJsPathSet) {
        Set<Map.Entry<String, String>> entrySets = injectionJsMap.entrySet();
        for (Map.Entry<String, String> entry : entrySets) {
            registeredJsPathSet.add(entry.getKey());
            loadJs(mIWebViewUI, entry.getValue());
        }
    }

    /**
     * Reads the uuid stored in the data under the pageUUID key. Only a non-empty value that
     * differs from the stored one, on a UI implementing ITitleContract, triggers pageUUidChanged:
     * A then A does nothing the second time, and A then B resets. Parse errors are printed and
     * ignored.
     */
    private void dealPageUUid(String content) {
        try {
            JsCallbackBean jsCallbackBean = new JsCallbackBean(content);
            String uuid = jsCallbackBean.getDataByFunctionName(HandlerType.PAGE_UUID_TYPE);
            if (!TextUtils.isEmpty(uuid) && mIWebViewUI instanceof ITitleContract &&
                    (null == mPageUUid || !mPageUUid.equals(uuid))) {
                mPageUUid = uuid;
                pageUUidChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each active handler a page_uuid_changed request, moves the handler to the soft cache
     * and then empties mHandlerMap. The new page must send register again before its actions are
     * dispatched, and re-registering reuses a cached instance while it survives.
     */
    private void pageUUidChanged() {
        JsRequestBean jsRequestBean = new JsRequestBean();
        jsRequestBean.setAction(HandlerType.PAGE_UUID_CHANGED);

        Set<Map.Entry<String, BaseHandler>> entrySets = mHandlerMap.entrySet();
        for (Map.Entry<String, BaseHandler> entry : entrySets) {
            entry.getValue().handleRequestFromCoreHandler(jsRequestBean);
            mCacheHandler.put(entry.getKey(), new SoftReference<>(entry.getValue()));
        }
        mHandlerMap.clear();
    }

    /**
     * Moves a still-live cached handler back into mHandlerMap and drops its cache entry. A cleared
     * reference returns false, so the caller builds a new handler, and the stale entry stays in
     * place.
     */
    private boolean getHandlerFromCache(String handleName) {

        if (null != mCacheHandler.get(handleName)) {
            BaseHandler baseHandler = mCacheHandler.get(handleName).get();
            if (null != baseHandler) {
                mHandlerMap.put(handleName, baseHandler);
                mCacheHandler.remove(handleName);
                return true;
            }
        }
        return false;
    }


    @Override
    public void addJavascriptInterface(CompactWebView webView) {
        // FLJSBridgeHandler is the global name that page scripts call send on.
        webView.addJavascriptInterface(new JsBridgeCallbackInterface(), "FLJSBridgeHandler");
    }

    /**
     * False again after a page UUID change until the page re-registers reloadWebView.
     */
    public boolean hasRegisterReloadFunction() {
        return mHandlerMap.containsKey(HandlerType.REFRESH_TYPE);
    }


    @Override
    public void onDestroy() {
        Set<Map.Entry<String, BaseHandler>> entrySets = mHandlerMap.entrySet();
        for (Map.Entry<String, BaseHandler> entry : entrySets) {
            entry.getValue().onDestroy();
        }
        mHandlerMap.clear();
        mCacheHandler.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Collection<BaseHandler> handlers = mHandlerMap.values();
        for (BaseHandler handler : handlers) {
            if (handler != null) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The object exposed to page scripts; send is its only method.
     */
    private final class JsBridgeCallbackInterface {
        @JavascriptInterface
        @org.xwalk.core.JavascriptInterface
        public void send(String content) {
            try {
                final JsRequestBean bean = new JsRequestBean(content);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatcherRequest(bean);
                    }
                });

            } catch (HttpException e) {
                VelronoLog.e("jsBridge", "jsBridge error:", e);
            }
        }
    }
}
