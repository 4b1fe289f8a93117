/*
 * Lets H5 pages ask the app for order info and get the answer back as a JavaScript call. Two
 * app-scheme paths are intercepted and opened with request codes 54 and 38. When the opened screen
 * returns, onActivityResult calls the page function named in the returned data. The two handlers
 * build the same script but differ in how they treat missing order data.
 */
package com.velrono.android.module.webview.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.model.bean.FillupOrderResult;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.UrlBean;
import com.velrono.browsercore.CompactWebView;

/**
 * 处理H5 吊取android 去打开IFANL 页面，再返回H5 的接口
 */
public class H5CallbackModule extends BaseModule {
	private UrlBean urlBean;    // url 解析后的 bean 属性
    private Context context;
    private IWebViewUI iWebViewUI;

    public H5CallbackModule(Context context, UrlBean urlBean, IWebViewUI iWebViewUI) {
        this.context = context;
        this.urlBean = urlBean;
        this.iWebViewUI = iWebViewUI;
    }


    @Override
    public boolean shouldOverrideUrlLoading(CompactWebView view, VelronoUrl url) {
        boolean isIntercept = false;
        // Only app-scheme URLs whose path exactly matches one of the two paths are intercepted;
        // all others return false for other modules to handle. The request code given to
        // openVelronoScheme is the one onActivityResult later matches.
        if (Utils.isVelronoScheme(url)) {
        	String path = url.getPath();
            if ("/app/action/getShopOrderInfo".equals(path)) {
            	Utils.openVelronoScheme(context, url.getUrl(), 54, null);
                isIntercept = true;
                VelronoLog.d("webview", getClass().getName() + "***1***" + url.getUrl());
            }else if("/app/action/getTbOrderInfo".equals(path)){
            	Utils.openVelronoScheme(context, url.getUrl(), 38, null);
            	isIntercept=true;
            	VelronoLog.d("webview", getClass().getName() + "***2***" + url.getUrl());
            }
        }

        return isIntercept;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Other request codes are ignored; the handlers read only the returned intent, whatever
    	// the result code.
    	if(requestCode==54){
    		handleGetShopOrderInfo(requestCode,resultCode,data);
    	}else if(requestCode==38){
    		handleGetTaobaoOrderInfo(requestCode, resultCode, data);
    	}
    }
    
    private void handleGetShopOrderInfo(int requestCode, int resultCode, Intent data){
    	String jsStr = null;
    	
    	if (data != null) {
            // ifanli_data is a URL whose cb parameter names the page callback and whose cd
            // parameter is handed back as the callback's second argument.
            String ifanliData = data.getStringExtra("ifanli_data");
            if (!TextUtils.isEmpty(ifanliData)) {
                VelronoUrl callbackUrl = new VelronoUrl(ifanliData);
                String cb = callbackUrl.getQueryParameter("cb");
                String cd = callbackUrl.getQueryParameter("cd");
                // No script is built unless cb passes isJsFunctionName, so the page gets no
                // callback in that case.
                if(WebUtils.isJsFunctionName(cb)){
                	FillupOrderResult ret = (FillupOrderResult)data.getSerializableExtra("order_info");
                	int errNo = 0;
                	// errNo is 1 when order_info is missing or its data is empty, and the data is
                	// then sent as an empty string. Example: data present gives cb(0, cd, data),
                	// with cd and data each formatted by generateJsParamStr.
                	String rtJs = ret == null ? null : ret.data;
                	if(TextUtils.isEmpty(rtJs)){
                		rtJs="";
                		errNo = 1;
                	}
                	jsStr = "javascript:(function() {"+cb;
                	jsStr += "("+errNo+","+Utils.generateJsParamStr(cd)+","+Utils.generateJsParamStr(rtJs)+")";
                	jsStr += "})()";
    	            iWebViewUI.loadJs(jsStr);
                }
            }
        }
    	
    }
    
    /**
     * A missing order_info becomes a new FillupOrderResult. Empty data is set to "" on that object
     * before the script is built, and errNo is 0 only when the data is non-empty.
     */
    private void handleGetTaobaoOrderInfo(int requestCode, int resultCode, Intent data){
    	if (data != null) {
            FillupOrderResult ret = (FillupOrderResult)data.getSerializableExtra("order_info");
            if(ret == null){
            	ret = new FillupOrderResult();
            }
            String ifanliData = data.getStringExtra("ifanli_data");
            if (!TextUtils.isEmpty(ifanliData)) {
                VelronoUrl callbackUrl = new VelronoUrl(ifanliData);
                String cb = callbackUrl.getQueryParameter("cb");
                String cd = callbackUrl.getQueryParameter("cd");
                if(WebUtils.isJsFunctionName(cb)){
                	int errNo = 1;
                	if(TextUtils.isEmpty(ret.data)){
                		ret.data="";
                	}else{
                		errNo = 0;
                	}
                	String jsStr = "javascript:(function() {"+cb;
                	jsStr += "("+errNo+","+Utils.generateJsParamStr(cd)+","+Utils.generateJsParamStr(ret.data)+")";
                	jsStr += "})()";
    	            iWebViewUI.loadJs(jsStr);
                }
            }
        }
    }
}
