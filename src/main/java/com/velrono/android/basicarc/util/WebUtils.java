/*
 * Static helpers for the app's embedded web pages, in three groups. URL classifiers test a link
 * against regex lists taken from the application's remote config, and use built-in patterns when
 * the config has none. Web view factories create a view and apply a shared set of JavaScript,
 * storage, zoom and cookie settings. Share routines either turn share data into in-app share
 * scheme URIs for a dialog or pass it straight to a share client. A share result returns to the
 * page as a javascript: call to a callback name the page supplied: isJsFunctionName checks the
 * name, then loadJs posts the call to the UI thread of the view's activity. The classifiers keep
 * no state of their own, and most of them read the shared static config and compile their patterns
 * again on every call.
 */
package com.velrono.android.basicarc.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.base.general.util.UIUtils;
import com.velrono.android.basicarc.model.bean.SuperfanBrandDetailBean;
import com.velrono.android.basicarc.model.bean.SuperfanProductBean;
import com.velrono.android.basicarc.model.bean.SuperfanShareBean;
import com.velrono.android.basicarc.util.exlibs.VelronoApiHelper;
import com.velrono.android.module.asynctask.SendShareFeedBackTask;
import com.velrono.android.module.projectmode.ProjectModeActivity;
import com.velrono.android.module.thirdparty.share.ShareItem;
import com.velrono.android.module.webview.convert.BrowserManager;
import com.velrono.android.module.webview.interfaces.IWebViewEx;
import com.velrono.android.module.webview.model.bean.ShareBean;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.android.module.webview.util.ContentShareCallback;
import com.velrono.android.module.webview.util.ShareToWeixinHepler;
import com.velrono.browsercore.CompactWebSettings;
import com.velrono.browsercore.CompactWebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WebUtils {

	/**
	 * Log tag, used when a configured item-id regex has no capture group.
	 */
	public static final String TAG = "WebUtils";

	/**
	 * 是否是淘宝购物车页面
	 */
	public static boolean isCartPage(String url) {
		boolean result = false;
		String[] cartRege;
		// A configured list, when present, replaces the built-in patterns entirely. Null entries
		// in either list are skipped.
		if (VelronoApplication.resourceData.tbCartReges != null){
			cartRege = VelronoApplication.resourceData.tbCartReges;
		}else {
			cartRege = new String[]{"^(http:\\/\\/h5\\.m\\.taobao\\.com\\/awp\\/base\\/cart\\.htm[^^]*?)",
					"^(http:\\/\\/h5\\.m\\.taobao\\.com\\/cart\\/index\\.htm.*)"};
		}
		for (int i = 0; i < cartRege.length; i++) {
				if (cartRege[i] != null) {
						// find() is used, so a pattern may match anywhere in the url unless it is
						// anchored with ^, as both fallbacks are. The first pattern that matches
						// ends the scan.
						Pattern patten = Pattern.compile(cartRege[i]);
						Matcher matcher = patten.matcher(url);
						if (matcher.find()) {
								result = true;
								break;
						}
				}
		}
		return result;
	}

	/**
	 * Runs the same scan as isCartPage over the cart-buy list. The fallback needs the cart page,
	 * then a fragment holding a buy path and a numeric cartIds parameter, so a plain cart url
	 * without that fragment gives false here but true in isCartPage.
	 */
	public static boolean isCartBuyPage(String url) {
		boolean result = false;
		String[] cartBuyRege;
		if (VelronoApplication.resourceData.tbCartBuyReges != null){
			cartBuyRege = VelronoApplication.resourceData.tbCartBuyReges;
		}else {
			cartBuyRege = new String[]{"^(http:\\/\\/h5\\.m\\.taobao\\.com\\/awp\\/base\\/cart\\.htm[^^]*?#!\\/awp\\/core\\/buy\\.htm[^^]*?cartIds=(\\d+).*?)"};
		}
		for (int i = 0; i < cartBuyRege.length; i++) {
				if (cartBuyRege[i] != null) {
						Pattern patten = Pattern.compile(cartBuyRege[i]);
						Matcher matcher = patten.matcher(url);
						if (matcher.find()) {
								result = true;
								break;
						}
				}
		}
		return result;
	}

	/**
	 * 是否是去购物
	 */
	public static boolean isGoshop(String url) {
		boolean result = false;
		// A null or empty url returns false before the config is read.
		if (!TextUtils.isEmpty(url)) {
			String rule;
			// goshopRule is a single pattern, not a list. An empty rule falls back to the built-in
			// one, and the configured rule otherwise replaces it.
			if (TextUtils.isEmpty(VelronoApplication.configResource.getGeneral().goshopRule)) {
				rule = "http:\\/\\/fun\\.(51fanli|fanli)\\.com\\/goshop\\/go.*";
			} else {
				rule = VelronoApplication.configResource.getGeneral().goshopRule;
			}
			// The rule is compiled again on each call. A configured rule that is not valid regex
			// makes Pattern.compile throw PatternSyntaxException to the caller.
			Pattern p1 = Pattern.compile(rule);
			Matcher m1 = p1.matcher(url);
			if (m1.find()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 是否是返利gourl页面
	 */
	public static boolean isGourl(String url) {
		boolean result = false;
		// A plain prefix test with no config lookup. Null, https links and any other path give
		// false.
		if (url != null) {
			result = url.startsWith("http://fun.51fanli.com/api/user/gourl")
					|| url.startsWith("http://fun.velrono.com/api/user/gourl");
		}
		return result;
	}

	/**
	 * 是否是返利站内页面
	 */
	public static boolean isInsidePage(String url) {
		boolean result;
		if (TextUtils.isEmpty(url)) {
			result = false;
		} else {
			List<String> reges;
			// A null or empty configured list falls back to one built-in pattern. Empty strings
			// inside a configured list are skipped, and the method returns true at the first
			// pattern found in the url.
			if (VelronoApplication.configResource.getGeneral().velronoInternalRules != null && !VelronoApplication.configResource.getGeneral().velronoInternalRules.isEmpty()){
				reges = VelronoApplication.configResource.getGeneral().velronoInternalRules;
			}else {
				reges = new ArrayList<>();
				reges.add("^http:\\/\\/([^\\/?#]*)\\.(51fanli|fanli)\\.(com|net)(:\\d+)?([\\/?#].*)?$");
			}
			for (int i = 0; i < reges.size(); i++) {
				if (!TextUtils.isEmpty(reges.get(i))) {
					Pattern p1 = Pattern.compile(reges.get(i));
					Matcher m1 = p1.matcher(url);
					if (m1.find()) {
						return true;
					}
				}
			}
			result = false;
		}
		return result;
	}

	public static boolean isImageUrl(String url){
		String pattern = "http:\\/\\/(.*)?\\.(jpg|png|bmp|gif|jpeg|tiff)(.*)?";
		Pattern p1 = Pattern.compile(pattern);
		Matcher m1 = p1.matcher(url.toLowerCase());
		return m1.find();
	}

	public static boolean isSclickUrl(String url) {
		boolean result;
		if (TextUtils.isEmpty(url)) {
			result = false;
		} else {
			// Works like isInsidePage, but reads sclickRules. A null or empty list is replaced by
			// one unanchored fallback pattern.
			List<String> reges = VelronoApplication.configResource.getGeneral().sclickRules;
			if (reges == null || reges.size() == 0){
				reges = new ArrayList<>();
				reges.add("http:\\/\\/s\\.click\\.(taobao|tmall)\\.com.*");
			}
			for (int i = 0; i < reges.size(); i++) {
				if (!TextUtils.isEmpty(reges.get(i))) {
					Pattern p1 = Pattern.compile(reges.get(i));
					Matcher m1 = p1.matcher(url);
					if (m1.find()) {
						return true;
					}
				}
			}
			result = false;
		}
		return result;
	}

	/**
	 * A two-level lookup. Each map key is a pattern that picks which list of regexes applies to
	 * the url. Inside a picked list, the first regex that finds a match and whose group 1 parses
	 * as a long wins. Keys are tried in the map's iteration order, so when several keys match, the
	 * earlier one decides. Example: a key matching the detail page with a value regex id=(\d+)
	 * turns ...?id=123 into 123. The result is 0 for an empty url, a null map, or no usable match.
	 */
	public static long getTaobaoItemId(String url, Map<String, List<String>> mapRegexs) {
		if (TextUtils.isEmpty(url) || mapRegexs == null) {
			return 0L;
		}
		long itemId = 0;
		String key;
		for (Map.Entry<String, List<String>> entry : mapRegexs.entrySet()) {
			key = entry.getKey();
			if (!TextUtils.isEmpty(key)) {
				Pattern patternKey = Pattern.compile(key);
				Matcher matcherKey = patternKey.matcher(url);
				if (matcherKey.find()) {
					List<String> regs = entry.getValue();
					for (String regex : regs) {
						if (!TextUtils.isEmpty(regex)) {
							Pattern pattern = Pattern.compile(regex);
							Matcher matcher = pattern.matcher(url);
							if (matcher.find()) {
								try {
									// A group that does not parse as a long falls through to the
									// next regex. This includes a group too long for a long, and
									// an optional group that did not take part, whose null fails
									// parsing. A regex with no group 1 is logged and skipped.
									return Long.parseLong(matcher.group(1));
								} catch (NumberFormatException e) {
								} catch (IndexOutOfBoundsException e) {
									Log.e(TAG, "getTaobaoItemId: 正则并没有配group!");
								}
							}
						}
					}
				}
			}
		}
		return itemId;

	}

	/**
	 * 按正则从url中分解出B2C的itemId
	 */
	public static String getB2CItemId(String url, List<String> regxs) {
		// Returns group 1 of the first regex that finds a match, as a string with no numeric
		// check. The result is null when either argument is null, when nothing matches, or when
		// the matched group 1 is optional and did not take part.
		if(regxs ==null|| url ==null){
			return null;
		}

		String itemId = null;

		for (String regx : regxs) {
			if (!TextUtils.isEmpty(regx)) {
				Pattern pattern = Pattern.compile(regx);
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()) {
					try {
						return matcher.group(1);
					} catch (IndexOutOfBoundsException e) {
						Log.e(TAG, "getB2CItemId: 正则并没有配group!");
					}
				}
			}
		}
		return itemId;
	}

	/**
	 * Known lc values map to their "_wv" counterparts, and several lc values share one tc. For
	 * example, VELRONO_LC + "_fav_all_b2c" becomes VELRONO_LC + "_fav_all_wv". Any other lc is copied
	 * unchanged. A missing or empty lc leaves tc untouched.
	 */
	public static void setConvertTc(WebViewBean webBean, String checkData) {
		// The parsed URL is built once, and every branch reads the lc parameter from it again.
		VelronoUrl velronoUrl = new VelronoUrl(checkData);
		if (velronoUrl.containsKey("lc")
				&& !TextUtils.isEmpty(velronoUrl.getQueryParameter("lc"))) {
			// Each branch compares the whole lc value, not a prefix, and no value appears in two
			// branches. The order of this else-if chain therefore does not change the result.
			if ((VelronoConfig.VELRONO_LC + "_home_tttj").equals(velronoUrl
					.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_home_tttj_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_home_juhuasuan")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_home_juhuasuan_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_home_tmtm")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_home_tmtm_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_home_taojinbi")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_home_taojinbi_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_home_hotmall_wv")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_wv_wv ");
			} else if ((VelronoConfig.VELRONO_LC + "_search_tao")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_search_tao_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_fav_all_tao")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_fav_all_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_fav_all_b2c")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_fav_all_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_fav_all_url")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_fav_all_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_fav_price_tao")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_fav_price_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_price_all_b2c")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_fav_price_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_fav_price_url")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_fav_price_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_home_hotmall")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_home_hotmall_wv");
			} else if ((VelronoConfig.VELRONO_LC + "_taobao_fav")
					.equals(velronoUrl.getQueryParameter("lc"))) {
				webBean.setmTc(VelronoConfig.VELRONO_LC + "_taobao_fav_wv");
			} else {
				webBean.setmTc(velronoUrl.getQueryParameter("lc"));
			}

		}
	}

	/**
	 * Builds a plain platform WebView rather than a CompactWebView. It gets the JavaScript, cache,
	 * storage and zoom settings of initWebViewPropety, plus a high render priority and an optional
	 * user agent. It has no geolocation, file-URL or cookie steps, and no initial scale.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public static WebView getOutSideWebView(Context context,String userAgent) {
		WebView webView = new WebView(context);
		// Before Honeycomb, the view takes focus now and again on each touch down or up if it has
		// lost focus. Returning false from onTouch lets the view still handle the touch itself.
		if (!UIUtils.hasHoneycomb()) {
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});
		}
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Any Exception or Error thrown by these two zoom calls is swallowed, so the remaining
		// settings are still applied. Pinch zoom stays on while the on-screen controls are hidden.
		try {
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
		} catch (Exception | Error e){}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		// The database path is the app-private "database" directory, which getDir creates if it is
		// missing. It is resolved through the application context.
		String databasePath = context.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(databasePath);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		// A null or empty userAgent keeps the view's default string.
		if (!TextUtils.isEmpty(userAgent)) {
			webSettings.setUserAgentString(userAgent);
		}
		return webView;

	}

	/**
	 * Makes a view that is not observable, using the caller's core type.
	 */
	public static CompactWebView getCommonWebView(Context context,int coreType) {
		return getCommonWebView(context,false,coreType);
	}
	public static CompactWebView getCommonWebView(Context context) {
		CompactWebView compactWebView;
		// Core type 2 is used only when BrowserManager reports browser type 2. Any other browser
		// type maps to core type 1.
		if(BrowserManager.getBrowserType()==2) {
			compactWebView=getCommonWebView(context, false, 2);
		}else{
			compactWebView=getCommonWebView(context,false,1);
		}
		return compactWebView;
	}

	/**
	 * Makes an observable view with the caller's core type. The flag takes effect only when the
	 * layout entity supports it.
	 */
	public static CompactWebView getObservableWebView(Context context,int coreType) {
		return getCommonWebView(context,true,coreType);
	}

	public static CompactWebView getObservableWebView(Context context) {
		CompactWebView compactWebView;
		// Picks the core type the same way as getCommonWebView(Context).
		if(BrowserManager.getBrowserType()==2) {
			compactWebView=getCommonWebView(context, true, 2);
		}else{
			compactWebView=getCommonWebView(context,true,1);
		}
		return compactWebView;
	}

	/**
	 * The factory shared by the four public ones. BrowserManager creates the view for the core
	 * type. The observable flag is set only when the underlying layout entity implements
	 * IWebViewEx and is ignored for other entities. The common settings are applied last.
	 */
	private static CompactWebView getCommonWebView(Context context,boolean isObserable,int coreType) {
		CompactWebView webView = BrowserManager.getCompactWebView(context,coreType);
		if(webView.getLayoutEntity() instanceof IWebViewEx){
			((IWebViewEx) webView.getLayoutEntity()).setObservable(isObserable);
		}
		initWebViewPropety(context, webView);

		return webView;

	}


	//公共设置
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public static void initWebViewPropety(Context context,CompactWebView webView){
		// Holds the settings that every view from the factories above receives. Pre-Honeycomb
		// focus handling matches getOutSideWebView.
		if (!UIUtils.hasHoneycomb()) {
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
						case MotionEvent.ACTION_UP:
							if (!v.hasFocus()) {
								v.requestFocus();
							}
							break;
					}
					return false;
				}
			});
		}
		//只有开启了webview调试模式才打开网页调试
		if(Build.VERSION.SDK_INT >= 19 && ProjectModeActivity.isEnableWebViewDebugMode() ) {
			// setWebContentsDebuggingEnabled is static and applies to the whole process, so once
			// it is switched on it covers every WebView in the app. Nothing here switches it off
			// again.
			WebView.setWebContentsDebuggingEnabled(true);
		}


		CompactWebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		try{
			webSettings.setBuiltInZoomControls(true);
			// setDisplayZoomControls exists only from API 11, hence the extra guard inside the
			// try.
			if(Build.VERSION.SDK_INT >= 11)
				webSettings.setDisplayZoomControls(false);
		}catch (Exception | Error e){}
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		String databasePath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(databasePath);
		// Pages loaded from file: URLs may not read other file: URLs or content from any other
		// origin.
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		// Geolocation permission data is stored under the app's private files directory.
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath());

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		// The initial scale is fixed at 100 percent.
		webView.setInitialScale(100);

		//5.0网页中获取Cookie
		if(Build.VERSION.SDK_INT >= 21 && webView.getLayoutEntity() instanceof WebView){
			// From API 21, third-party cookies are off by default for apps targeting that level,
			// so they are switched on here. This is done only when the layout entity is a platform
			// WebView, because the CookieManager call needs one.
			CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) webView.getLayoutEntity(), true);
		}
	}
	
	/**
	 * 是否是淘宝详情页
	 */
	public static boolean isTaobaoDetail(String url, Map<String, List<String>> mapRegexs){
		// True only when getTaobaoItemId returns a positive id. An id parsed as 0 or as a negative
		// number counts as not a detail page.
		return getTaobaoItemId(url,mapRegexs) > 0 ? true : false;
	}

	public static void processSfShareScheme(Context ctx, SuperfanProductBean sfProductBean) {
		// Each processSfShareScheme overload builds an action map from its input and shows it in
		// the share dialog. The map can be null when the input or its share list is null, and it
		// is passed on as it is.
		Map<String, String> actionMap = getShareActionMap(sfProductBean);
		Utils.showShareDialog(actionMap, ctx);
	}
	
	public static void processSfShareScheme(Context ctx, SuperfanBrandDetailBean sfBrandBean) {
		Map<String, String> actionMap = getShareActionMap(sfBrandBean);
		Utils.showShareDialog(actionMap, ctx);
	}
	
	public static void processSfShareScheme(Context ctx, Map<String, SuperfanShareBean> sfShareMap) {
		Map<String, String> actionMap = getShareActionMap(sfShareMap);
		Utils.showShareDialog(actionMap, ctx);
	}
	
	/**
	 * 处理分享截屏中的分享
	 */
	public static void processScreenshotShareScheme(Context ctx, ShareItem shareItem) {
		// Screenshot sharing always offers the fixed target list built by getScreenshotActionMap.
		Map<String, String> actionMap = getScreenshotActionMap(shareItem);
		Utils.showShareDialog(actionMap, ctx);
	}
	
	/**
	 * Builds one share-scheme URI for each share bean, keyed by the bean's key. The result is null
	 * for a null shop or a null share list. Beans whose title and content are both empty are
	 * skipped. When two beans have the same key, the later one overwrites the earlier entry.
	 */
	public static Map<String, String> getShareActionMap(SuperfanBrandDetailBean shop) {
		if (shop == null) {
			return null;
		}
		List<SuperfanShareBean> shareList = shop.getBrandShareList();
		if (shareList == null) {
			return null;
		}
		
		Map<String, String> actionMap = new HashMap<String, String>();
		
		for (int i = 0; i < shareList.size(); i++) {
			SuperfanShareBean item = shareList.get(i);
			String shareTarget = item.key;

			// An exception raised inside this try drops only the current entry, and the loop goes
			// on to the next bean.
			try {
				String shareTitle, shareContent, shareUrl, shareImg;
				
				shareTitle = item.title;
				shareContent = item.content;
				shareUrl = item.link;
				shareImg = item.image;
				if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent)) {
					continue;
				}

				// 生成actionMap
				Uri.Builder builder = new Uri.Builder();
				// Gives the URI the app scheme, a fixed host and the path /app/share. type 1 is
				// the value processShareScheme treats as a direct share to the single target named
				// in the URI.
				builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.velrono.com");
				builder.appendPath("app").appendPath("share");	
				builder.appendQueryParameter("type", "1");
				builder.appendQueryParameter("target", shareTarget);
				builder.appendQueryParameter("content", shareContent);
				builder.appendQueryParameter("url", shareUrl);
				builder.appendQueryParameter("title", shareTitle);
				builder.appendQueryParameter("img", shareImg);
				// cd and cb are sent empty. In processShareScheme, an empty cb means onFinish
				// loads no page callback and only sends feedback.
				builder.appendQueryParameter("cd", "");
				builder.appendQueryParameter("cb", "");
				actionMap.put(shareTarget, builder.build().toString());
			} catch (Exception e) {

			}

		}
		return actionMap;
	}
	
	/**
	 * Builds the same map as the brand version, keyed by the share map's keys. The difference is
	 * that each bean's text fields are templates, which are filled from the product before use.
	 */
	public static Map<String, String> getShareActionMap(SuperfanProductBean sfProductBean) {
		if (sfProductBean == null) {
			return null;
		}
		Map<String, SuperfanShareBean> sfShareMap = sfProductBean.getShareList();
		if (sfShareMap == null) {
			return null;
		}
		
		Map<String, String> actionMap = new HashMap<String, String>();
		
		for (Map.Entry<String, SuperfanShareBean> entry : sfShareMap.entrySet()) {
			SuperfanShareBean item = entry.getValue();
			try {
				// 价格不是数字时跳过该分享项
				Float.parseFloat(sfProductBean.getProductPrice());
				// The fanli value is only parsed and logged here. A value that is not a number
				// does not skip the entry, unlike the price check above.
				try {
					Float.parseFloat(sfProductBean.getProductVelrono());
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				String shareTitle, shareContent, shareUrl, shareImg;
				// Each ${name} placeholder is replaced with the matching product field, and a null
				// field becomes an empty string. Example: the title '${brandName} ${price}' with
				// brand A and price 9.9 becomes 'A 9.9'. The image URL comes from the first image,
				// so an empty image list throws and the catch skips the entry. Replacement text
				// follows replaceAll rules, where $ and \ are special.
				shareTitle = item.title
						.replaceAll("\\$\\{brandName\\}", (sfProductBean.getBrandName() == null ? "" : sfProductBean.getBrandName()))
						.replaceAll("\\$\\{productName\\}", (sfProductBean.getProductName() == null ? "" : sfProductBean.getProductName()))
						.replaceAll("\\$\\{originalPrice\\}", (sfProductBean.getOriginalPrice() == null ? "" : sfProductBean.getOriginalPrice()))
						.replaceAll("\\$\\{price\\}", (sfProductBean.getProductPrice() == null ? "" : sfProductBean.getProductPrice()))
						.replaceAll("\\$\\{fanli\\}", (sfProductBean.getProductVelrono() == null ? "" : sfProductBean.getProductVelrono()))
						.replaceAll("\\$\\{saleNum\\}", (sfProductBean.getSaleNum() == null ? "" : sfProductBean.getSaleNum()))
						.replaceAll("\\$\\{discount\\}", (sfProductBean.getProductDiscount() == null ? "" : sfProductBean.getProductDiscount()))
						.replaceAll("\\$\\{pid\\}", (sfProductBean.getProductId() == null ? "" : sfProductBean.getProductId()))
						.replaceAll("\\$\\{bid\\}", sfProductBean.getBrandId() + "")
						.replaceAll("\\$\\{shopId\\}", sfProductBean.getShopId() + "")
						.replaceAll("\\$\\{actualPrice\\}", (sfProductBean.getActualPrice() == null ? "" : sfProductBean.getActualPrice()))
						.replaceAll("\\$\\{imgUrl\\}", (sfProductBean.getImageList().get(0).getImageUrlHD() == null ? "" : sfProductBean.getImageList().get(0).getImageUrlHD()));
				shareContent = item.content
						.replaceAll("\\$\\{brandName\\}", (sfProductBean.getBrandName() == null ? "" : sfProductBean.getBrandName()))
						.replaceAll("\\$\\{productName\\}", (sfProductBean.getProductName() == null ? "" : sfProductBean.getProductName()))
						.replaceAll("\\$\\{originalPrice\\}", (sfProductBean.getOriginalPrice() == null ? "" : sfProductBean.getOriginalPrice()))
						.replaceAll("\\$\\{price\\}", (sfProductBean.getProductPrice() == null ? "" : sfProductBean.getProductPrice()))
						.replaceAll("\\$\\{fanli\\}", (sfProductBean.getProductVelrono() == null ? "" : sfProductBean.getProductVelrono()))
						.replaceAll("\\$\\{saleNum\\}", (sfProductBean.getSaleNum() == null ? "" : sfProductBean.getSaleNum()))
						.replaceAll("\\$\\{discount\\}", (sfProductBean.getProductDiscount() == null ? "" : sfProductBean.getProductDiscount()))
						.replaceAll("\\$\\{pid\\}", (sfProductBean.getProductId() == null ? "" : sfProductBean.getProductId()))
						.replaceAll("\\$\\{bid\\}", sfProductBean.getBrandId() + "")
						.replaceAll("\\$\\{shopId\\}", sfProductBean.getShopId() + "")
						.replaceAll("\\$\\{actualPrice\\}", (sfProductBean.getActualPrice() == null ? "" : sfProductBean.getActualPrice()))
						.replaceAll("\\$\\{imgUrl\\}", (sfProductBean.getImageList().get(0).getImageUrlHD() == null ? "" : sfProductBean.getImageList().get(0).getImageUrlHD()));
				shareUrl = item.link
						.replaceAll("\\$\\{brandName\\}", (sfProductBean.getBrandName() == null ? "" : sfProductBean.getBrandName()))
						.replaceAll("\\$\\{productName\\}", (sfProductBean.getProductName() == null ? "" : sfProductBean.getProductName()))
						.replaceAll("\\$\\{originalPrice\\}", (sfProductBean.getOriginalPrice() == null ? "" : sfProductBean.getOriginalPrice()))
						.replaceAll("\\$\\{price\\}", (sfProductBean.getProductPrice() == null ? "" : sfProductBean.getProductPrice()))
						.replaceAll("\\$\\{fanli\\}", (sfProductBean.getProductVelrono() == null ? "" : sfProductBean.getProductVelrono()))
						.replaceAll("\\$\\{saleNum\\}", (sfProductBean.getSaleNum() == null ? "" : sfProductBean.getSaleNum()))
						.replaceAll("\\$\\{discount\\}", (sfProductBean.getProductDiscount() == null ? "" : sfProductBean.getProductDiscount()))
						.replaceAll("\\$\\{pid\\}", (sfProductBean.getProductId() == null ? "" : sfProductBean.getProductId()))
						.replaceAll("\\$\\{bid\\}", sfProductBean.getBrandId() + "")
						.replaceAll("\\$\\{shopId\\}", sfProductBean.getShopId() + "")
						.replaceAll("\\$\\{actualPrice\\}", (sfProductBean.getActualPrice() == null ? "" : sfProductBean.getActualPrice()))
						.replaceAll("\\$\\{imgUrl\\}", (sfProductBean.getImageList().get(0).getImageUrlHD() == null ? "" : sfProductBean.getImageList().get(0).getImageUrlHD()));
				// The link and image templates get the same substitutions as the title, so a URL
				// template can carry placeholders such as ${pid} or ${shopId}.
				shareImg = item.image
						.replaceAll("\\$\\{brandName\\}", (sfProductBean.getBrandName() == null ? "" : sfProductBean.getBrandName()))
						.replaceAll("\\$\\{productName\\}", (sfProductBean.getProductName() == null ? "" : sfProductBean.getProductName()))
						.replaceAll("\\$\\{originalPrice\\}", (sfProductBean.getOriginalPrice() == null ? "" : sfProductBean.getOriginalPrice()))
						.replaceAll("\\$\\{price\\}", (sfProductBean.getProductPrice() == null ? "" : sfProductBean.getProductPrice()))
						.replaceAll("\\$\\{fanli\\}", (sfProductBean.getProductVelrono() == null ? "" : sfProductBean.getProductVelrono()))
						.replaceAll("\\$\\{saleNum\\}", (sfProductBean.getSaleNum() == null ? "" : sfProductBean.getSaleNum()))
						.replaceAll("\\$\\{discount\\}", (sfProductBean.getProductDiscount() == null ? "" : sfProductBean.getProductDiscount()))
						.replaceAll("\\$\\{pid\\}", (sfProductBean.getProductId() == null ? "" : sfProductBean.getProductId()))
						.replaceAll("\\$\\{bid\\}", sfProductBean.getBrandId() + "")
						.replaceAll("\\$\\{shopId\\}", sfProductBean.getShopId() + "")
						.replaceAll("\\$\\{actualPrice\\}", (sfProductBean.getActualPrice() == null ? "" : sfProductBean.getActualPrice()))
						.replaceAll("\\$\\{imgUrl\\}", (sfProductBean.getImageList().get(0).getImageUrlHD() == null ? "" : sfProductBean.getImageList().get(0).getImageUrlHD()));
				// This empty check runs after substitution. A title and content made only of
				// placeholders for empty fields are therefore skipped too.
				if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent)) {
					continue;
				}

				// 生成actionMap
				Uri.Builder builder = new Uri.Builder();
				builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.velrono.com");
				builder.appendPath("app").appendPath("share");	
				builder.appendQueryParameter("type", "1");
				// The target is the share map's key, not a field of the bean.
				builder.appendQueryParameter("target", entry.getKey());
				builder.appendQueryParameter("content", shareContent);
				builder.appendQueryParameter("url", shareUrl);
				builder.appendQueryParameter("title", shareTitle);
				builder.appendQueryParameter("img", shareImg);
				builder.appendQueryParameter("cd", "");
				builder.appendQueryParameter("cb", "");
				actionMap.put(entry.getKey(), builder.build().toString());
			} catch (Exception e) {

			}

		}
		return actionMap;
	}
	
	/**
	 * Works like the brand version, but the target comes from the map key, and the title, content,
	 * link and image are used as given, with no placeholder filling.
	 */
	public static Map<String, String> getShareActionMap(Map<String, SuperfanShareBean> sfShareMap) {
		if (sfShareMap == null) {
			return null;
		}
		
		Map<String, String> actionMap = new HashMap<String, String>();
		
		for (Map.Entry<String, SuperfanShareBean> entry : sfShareMap.entrySet()) {
			SuperfanShareBean item = entry.getValue();

			try {
				String shareTitle, shareContent, shareUrl, shareImg;
				
				shareTitle = item.title;
				shareContent = item.content;
				shareUrl = item.link;
				shareImg = item.image;
				if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(shareContent)) {
					continue;
				}

				// 生成actionMap
				Uri.Builder builder = new Uri.Builder();
				builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.velrono.com");
				builder.appendPath("app").appendPath("share");	
				builder.appendQueryParameter("type", "1");
				builder.appendQueryParameter("target", entry.getKey());
				builder.appendQueryParameter("content", shareContent);
				builder.appendQueryParameter("url", shareUrl);
				builder.appendQueryParameter("title", shareTitle);
				builder.appendQueryParameter("img", shareImg);
				builder.appendQueryParameter("cd", "");
				builder.appendQueryParameter("cb", "");
				actionMap.put(entry.getKey(), builder.build().toString());
			} catch (Exception e) {

			}

		}
		return actionMap;
	}
	
	public static Map<String, String> getScreenshotActionMap(ShareItem shareItem) {
		if (shareItem == null) {
			return null;
		}

		Map<String, String> actionMap = new HashMap<String, String>();

		// The target list is fixed, so this method yields one entry for each listed channel,
		// whatever shareItem contains. Every entry carries the same title, content, link, image
		// and local image.
		String[] splitedTarget = { "weibo", "wx_session", "wx_timeline", "qfriend", "zfb_session"};
		String shareTitle, shareContent, shareUrl, shareImg;

		for (String item : splitedTarget) {
			try {
				shareTitle = shareItem.title;
				shareContent = shareItem.content;
				shareUrl = shareItem.linkUrl;
				shareImg = shareItem.imageUrl;

				// 生成actionMap
				Uri.Builder builder = new Uri.Builder();
				builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.velrono.com");
				builder.appendPath("app").appendPath("share");	
				builder.appendQueryParameter("type", "1");
				builder.appendQueryParameter("target", item);
				builder.appendQueryParameter("content", shareContent);
				builder.appendQueryParameter("url", shareUrl);
				builder.appendQueryParameter("title", shareTitle);
				builder.appendQueryParameter("img", shareImg);
				// Of the builders in this class, only this one and getActionMap add local_img.
				builder.appendQueryParameter("local_img", shareItem.localImageUrl);
				builder.appendQueryParameter("cd", "");
				builder.appendQueryParameter("cb", "");
				
				actionMap.put(item, builder.build().toString());
			} catch (Exception e) {

			}

		}
		return actionMap;
	}
	
	public static boolean processShareScheme(final Context context,
			final CompactWebView view, String checkData) {
		// Parses the raw scheme string into a ShareBean and delegates to the overload below.
		return processShareScheme(context, view, new ShareBean(checkData));
	}

	/**
	 * target is a comma-separated list. With type "2", every target becomes an entry in a share
	 * dialog. Otherwise only the first recognised target, in list order, is shared and the rest
	 * are ignored: 'foo,wx_session,weibo' shares to wx_session alone. The method returns true when
	 * a direct share was started, returns false for the dialog and for copy, and for the two zfb
	 * targets returns whatever the share call reports.
	 */
	public static boolean processShareScheme(final Context context,
			final CompactWebView view, @NonNull final ShareBean bean) {
		final String type;
		final String target;
		String content;
		String contenturl;
		String title;
		String imgurl;
		final String cb;
		final String cd;
		String localImageUrl;
		boolean result = false;
		String[] splitedTarget = null;
		final int options;
		type = bean.getType();
		target = bean.getTarget();
		content = bean.getContent();
		contenturl = bean.getContentUrl();
		title = bean.getTitle();
		imgurl = bean.getImgurl();
		localImageUrl = bean.getLocalImg();
		cd = bean.getCd();
		cb = bean.getCb();
		options = bean.getOptions();
		
		// context must be an Activity, because the cast here throws ClassCastException otherwise.
		ShareUtil shareInstance = new ShareUtil((Activity) context);
		
		// One listener serves whichever share call runs. Each outcome passes a stats code to
		// onFinish: 0 for success, 3 for error and 4 for cancel. The result argument is 1 only on
		// success.
		UMShareListener listener = new UMShareListener() {
			/**
			 * 分享成功的回调
			 * @param platform 平台类型
			 */
			@Override
			public void onResult( SHARE_MEDIA platform) {
				// When bit 0 of options is set, the success toast is suppressed. The YNOTE
				// platform gets the copy-success toast instead of the share-success one. Cancel
				// always shows its toast, and error shows none.
				if (Utils.getBinaryValue(options, 0) == 0) {
					if (platform == SHARE_MEDIA.YNOTE) {
						VelronoToast.makeText(context, "复制成功", Toast.LENGTH_SHORT).showAnyway();
					} else {
						VelronoToast.makeText(context, "分享成功", Toast.LENGTH_SHORT).showAnyway();
					}
				}
				onFinish(0, 1);
			}

			/**
			 * 分享失败的回调
			 * @param platform 平台类型
			 * @param t 错误原因
			 */
			@Override
			public void onError( SHARE_MEDIA platform, Throwable t) {
				onFinish(3, 0);
			}

			/**
			 * 分享取消的回调
			 * @param platform 平台类型
			 */
			@Override
			public void onCancel( SHARE_MEDIA platform) {
				VelronoToast.makeText(context, "分享取消", Toast.LENGTH_SHORT).showAnyway();
				onFinish(4, 0);
			}

			private void onFinish(int stats, int result){
				// The page callback runs only when cb is a dotted identifier, so cb is placed into
				// the javascript: URL just as a function name. Target and cd go through
				// generateJsParamStr. Example: cb 'app.done' on success yields
				// javascript:(function() {app.done(1,<target>,<cd>)})().
				if (!TextUtils.isEmpty(cb) && view != null && isJsFunctionName(cb)) {
					String js = "javascript:(function() {" + cb + "(" + result + ","
							+ Utils.generateJsParamStr(target) + ","
							+ Utils.generateJsParamStr(cd) + ")})()";
					WebUtils.loadJs(view,js);
				}
				// Feedback is sent for every outcome, even when no page callback is loaded.
				new SendShareFeedBackTask(context, type,
						stats, target, cd,options).execute2();
			}

		};

		try {
			// A null target makes split throw. The exception is caught here, which leaves
			// splitedTarget null and the result false.
			splitedTarget = target.split(",");
		} catch (NullPointerException e) {
		} catch (PatternSyntaxException e) {
		}
		if (splitedTarget == null) {
			result = false;
		} else {
			if (type.equals("2")) {
				Map<String, String> actionMap = getActionMap(splitedTarget, bean);
				Utils.showShareDialog(actionMap, context, view);
			} else {
				for (int i = 0; i < splitedTarget.length; i++) {
					String item = splitedTarget[i];
					if (item != null) {
						if (item.equalsIgnoreCase("weibo")) {
							shareInstance.share2Weibo(title, content, contenturl,
									imgurl, localImageUrl, listener);
							result = true;
							break;
						} else if (item.equalsIgnoreCase("wx_session")) {
							shareInstance.share2WeixinSession(title, content, contenturl,
									imgurl, localImageUrl, listener);
							result = true;
							break;
						} else if (item.equalsIgnoreCase("wx_timeline")) {
							shareInstance.share2WeixinCircle(title, content, contenturl,
									imgurl, localImageUrl, listener);
							result = true;
							break;
						} else if (item.equalsIgnoreCase("copy")) {
							shareInstance.share2Copy(content, contenturl, listener);
							// copy returns false at once, even though the copy was started. The
							// listener still reports the outcome.
							return false;
						} else if (item.equalsIgnoreCase("qfriend") || item.equalsIgnoreCase("qzone")) {
							if(item.equalsIgnoreCase("qfriend")) {
								shareInstance.share2QQ(title, content, contenturl, imgurl, localImageUrl, listener);
								result = true;
								break;
							} else {
								shareInstance.share2Qzone(title, content, contenturl, imgurl, localImageUrl, listener);
								result = true;
								break;
							}
						}else if (item.equalsIgnoreCase("zfb_session")) {
							// For the zfb targets, the result is what the share call returns, not
							// a fixed true.
							result = shareInstance.share2AlipaySession(context, title, content, contenturl, imgurl, localImageUrl, listener);
							break;
						} else if (item.equalsIgnoreCase("zfb_timeline")) {
							result = shareInstance.share2AlipayTimeLine(context, title, content, contenturl, imgurl, localImageUrl, listener);
							break;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Routes a share to the image-share helper when the type is not "2" and the options ask for an
	 * image-only or QR share. In every other case it goes to the dialog or to processShareScheme
	 * above. It returns true for the dialog and helper paths, false for a null target, and
	 * otherwise whatever processShareScheme returns.
	 */
	public static boolean processShareScheme(ShareToWeixinHepler shareToWeixinHepler,final Context context,
												  final CompactWebView view, String checkData){
		boolean result = true;
		final ShareBean bean = new ShareBean(checkData);
		String type = bean.getType();
		String target = bean.getTarget();
		int options = bean.getOptions();
		String[] splitedTarget = null;
		try {
			splitedTarget = target.split(",");
		} catch (NullPointerException e) {
		} catch (PatternSyntaxException e) {
		}
		if (splitedTarget == null) {
			result = false;
		} else {
			if (type.equals("2")) {
				Map<String, String> actionMap = getActionMap(splitedTarget, bean);
				Utils.showShareDialog(actionMap, context, view,shareToWeixinHepler);
			} else {
				//只分享分享图
				boolean onlyBitmapShareType = Utils.getBinaryValue(options, 1) == 1 ? true : false;
				//分享二维码模式
				boolean qrBitmapShareType = Utils.getBinaryValue(options, 2) == 1 ? true : false;
				// The second argument passed to the helper is true only when the image-only flag
				// is off, that is, in pure QR mode.
				if (onlyBitmapShareType || qrBitmapShareType) {
					// A helper supplied by the caller is reused. Otherwise a new one is created
					// from the context, which must then be an Activity.
					ShareToWeixinHepler handler = shareToWeixinHepler == null ?
							ShareToWeixinHepler.createInstance((Activity)context) : shareToWeixinHepler;
					// A share link routed from a page brings no web view: the tips then sit on the
					// activity's top view.
					View anchor = view != null ? view.getLayoutEntity() : ((Activity) context).getWindow().getDecorView();
					// This callback does the same as the listener's onFinish in the other
					// overload, but reads cb, target and cd from the bean.
					handler.startShareFromH5(bean, !onlyBitmapShareType, anchor, new ContentShareCallback() {
						@Override
						public void onFinish(int stats, int result) {
							if (!TextUtils.isEmpty(bean.getCb()) && view != null && isJsFunctionName(bean.getCb())) {
								String js = "javascript:(function() {" + bean.getCb() + "(" + result + ","
										+ Utils.generateJsParamStr(bean.getTarget()) + ","
										+ Utils.generateJsParamStr(bean.getCd()) + ")})()";
								WebUtils.loadJs(view,js);
							}
							new SendShareFeedBackTask(context, bean.getType(),
									stats, bean.getTarget(), bean.getCd(),bean.getOptions()).execute2();
						}
					});
				} else {
					result = processShareScheme(context,view,bean);
				}
			}
		}
		return result;
	}

	/**
	 * Unlike the other map builders, this one copies cb, cd, the local image and the options from
	 * the bean into every entry. A share picked from the dialog can therefore still call the page
	 * back. Each entry has type 1, so picking it starts a direct share to that one target. A
	 * target that appears twice in the list ends up as one key.
	 */
	private static Map<String,String> getActionMap(@NonNull String[] splitedTarget, @NonNull ShareBean bean){
		Map<String, String> actionMap = new HashMap<>();
		for (int i = 0; i < splitedTarget.length; i++) {
			String item = splitedTarget[i];
			if (item != null) {
				try {
					Uri.Builder builder = new Uri.Builder();
					builder.scheme(VelronoConfig.VELRONO_SCHEME).authority("m.velrono.com");
					builder.appendPath("app").appendPath("share");
					builder.appendQueryParameter("type", "1");
					builder.appendQueryParameter("target", item);
					builder.appendQueryParameter("content", bean.getContent());
					builder.appendQueryParameter("url", bean.getContentUrl());
					builder.appendQueryParameter("title", bean.getTitle());
					builder.appendQueryParameter("img", bean.getImgurl());
					builder.appendQueryParameter("local_img", bean.getLocalImg());
					builder.appendQueryParameter("cd", bean.getCd());
					builder.appendQueryParameter("cb", bean.getCb());
					builder.appendQueryParameter("options", ""+bean.getOptions());

					actionMap.put(item, builder.build().toString());
				} catch (UnsupportedOperationException e) {

				}
			}
		}
		return actionMap;
	}

	public static boolean isJsFunctionName(String name) {
		// Accepts one identifier or a dotted chain of them. 'cb', 'app.share_done' and '$x.y1'
		// pass, while '1a', 'a.', 'a()' and 'a;b' fail. Null gives false.
		return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}

	private static int getIntValue(String str){
		// Returns 0 for null, for empty input, and for text that is not an integer, such as '1.5'
		// or a value beyond the int range.
		int result = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				result = Integer.valueOf(str);
			} catch (NumberFormatException e) {

			}
		}
		return result;
	}
	/**
	 * 判断是否是重定向URL
	 */
	public static boolean isRedirectUrl(String urlParam) {
		boolean result = false;
		// A prefix test over a fixed list of http and https prefixes plus one custom scheme.
		// Unlike isGoshop and isSclickUrl, it reads no config.
		if (!TextUtils.isEmpty(urlParam)) {
			if ((urlParam.startsWith("http://fun.velrono.com/goshop/"))
					|| (urlParam
					.startsWith("http://fun.51fanli.com/goshop/"))
					|| (urlParam.startsWith("http://s.click.taobao.com/"))
					|| (urlParam.startsWith("http://s.click.tmall.com/"))
					|| (urlParam.startsWith("itaobao://"))
					|| (urlParam.startsWith("https://fun.velrono.com/goshop/"))
					|| (urlParam
					.startsWith("https://fun.51fanli.com/goshop/"))
					|| (urlParam.startsWith("https://s.click.taobao.com/"))
					|| (urlParam.startsWith("https://s.click.tmall.com/"))) {
				result = true;
			}
		}
		return result;
	}

	// 网页自动化action
	public static void doWebPageAction(final Context context,
			final CompactWebView view, String url) {
		// Runs at most one page automation script. The first config key for which getMatchStr2
		// finds a match in the url names the JS function to call. Keys are tried in the map's
		// iteration order.
		if (context == null || view == null || TextUtils.isEmpty(url))
			return;
		final Map<String, String> webPageActionMap = VelronoApplication.configResource.getGeneral().webPageActionMap;
		if (webPageActionMap == null)
			return;
		for (String key : webPageActionMap.keySet()) {
			if (Utils.getMatchStr2(url, key) != null) {
				String js;
				// The function receives the source flag, device id, app version code, user id and
				// market id. The user id is replaced by 0 when it is not positive. Only the
				// version code goes through generateJsParamStr; the other four values are written
				// into the call as they are.
				js = "javascript:(function() {" + webPageActionMap.get(key)
						+ "(" + VelronoConfig.FLAG_SRC_ANDROID + ","
						+ VelronoApiHelper.getInstance().getDeviceId() + ","
						+ Utils.generateJsParamStr(VelronoConfig.APP_VERSION_CODE) + ","
						+ ((VelronoApplication.userAuthdata.id > 0) ? VelronoApplication.userAuthdata.id : 0)
						+"," + VelronoConfig.APP_MARKET_ID + ")})()";
				WebUtils.loadJs(view,js);
				break;
			}
		}
	}

	public static void webViewloadUrl(Context context, WebView webView,
			String url) {
		// On API 8 and later, the page load carries a fixed Referer header that includes the
		// Android source flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders
					.put("Referer", "http://fun.velrono.com/?c_src="
							+ VelronoConfig.FLAG_SRC_ANDROID);
			webView.loadUrl(url, extraHeaders);
		} else {
			webView.loadUrl(url);
		}
	}

	/**
	 * 使用系统自带浏览器
	 *
	 */
	public static void openOutSideBrowser(Context context, String urlParam) {
		// Starts an ACTION_VIEW intent for the url. Uri.parse throws on null, and startActivity
		// throws ActivityNotFoundException when nothing can handle the intent. Neither is caught
		// here.
		Uri uri = Uri.parse(urlParam);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	/**
	 * 初始化userAgent
	 */
	public static String initUserAgent(Context context) {
		String userAgent;
		// A configured default user agent comes first, then the platform default from API 17, then
		// the older fallbacks.
		if (!TextUtils.isEmpty(VelronoConfig.UA_DEFAULT)) {
			userAgent = VelronoConfig.UA_DEFAULT;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			userAgent = NewApiWrapper.getDefaultUserAgent(context);
		} else {
			try {
				// Below API 17 the platform has no public call for the default string, so the
				// declared WebSettings(Context, WebView) constructor is called by reflection. Its
				// accessibility is reset in the finally block. If that fails, a throwaway WebView
				// is built instead, and if that also fails, the JVM's http.agent property is used.
				Constructor<WebSettings> constructor = WebSettings.class
						.getDeclaredConstructor(Context.class, WebView.class);
				constructor.setAccessible(true);
				try {
					WebSettings settings = constructor.newInstance(context,
							null);
					userAgent = settings.getUserAgentString();
				} finally {
					constructor.setAccessible(false);
				}
			} catch (Exception e) {
				try {
					WebView webView = new WebView(context);
					userAgent = webView.getSettings().getUserAgentString();
				} catch (Exception e2) {
					userAgent = System.getProperty("http.agent");
				}
			}
		}
		return userAgent;
	}

	/**
	 * 是否是淘系
	 */
	public static boolean isTaobaoUrl(String url) {
		// A substring test on the parsed host, so any host that contains either name matches,
		// subdomains included. Parse errors, empty urls and urls without a host give false.
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			try {
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				if (!TextUtils.isEmpty(host)) {
					if (host.contains("taobao.com") || host.contains("tmall.com")) {
						result = true;
					}
				}
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * Posts the script to the UI thread of the view's activity, so it can be called from any
	 * thread, such as share callbacks or background tasks. When the view's context is not an
	 * Activity, the script is not run.
	 */
	public static void loadJs(final CompactWebView webView, final String jsStr) {
		if (webView == null) {
			return;
		}
		Context context = webView.getLayoutEntity().getContext();
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadJsOnUIThread(webView,jsStr);
				}
			});
		}
	}

	public static void loadJsOnUIThread(CompactWebView webView, String jsStr) {
		if (webView == null) {
			return;
		}
		// Below API 19 the script is loaded as a javascript: URL. From API 19, evaluateJavascript
		// runs it without navigating, and the result is ignored.
		if (Build.VERSION.SDK_INT < 19) {
			webView.loadUrl(jsStr);
		} else {
			webView.evaluateJavascript(jsStr, null);
		}
	}

	/**
	 * Does the same as the CompactWebView overload, for a platform WebView.
	 */
	public static void loadJs(final WebView webView, final String jsStr) {
		if (webView == null) {
			return;
		}
		Context context = webView.getContext();
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadJsOnUIThread(webView,jsStr);
				}
			});
		}
	}

	public static void loadJsOnUIThread(WebView webView, String jsStr) {
		if (webView == null) {
			return;
		}
		if (Build.VERSION.SDK_INT < 19) {
			webView.loadUrl(jsStr);
		} else {
			webView.evaluateJavascript(jsStr, null);
		}
	}

	/**
	 * Keeps the API 17 call in a nested class that initUserAgent reaches only on API 17 or later.
	 * The call uses the application context.
	 */
	@TargetApi(17)
	static class NewApiWrapper {

		static String getDefaultUserAgent(Context context) {
			return WebSettings.getDefaultUserAgent(context.getApplicationContext());
		}
	}

}
