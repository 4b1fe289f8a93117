/*
 * Wraps several social-share channels behind instance methods bound to one Activity. Most public
 * share methods go through doUMShare, which picks an image (a local file, a remote URL, or the
 * bundled square logo), builds a ShareAction and reports the outcome to the caller's
 * UMShareListener. The QQ and Qzone paths first register an activity-result callback so that
 * UMShareAPI receives the result. The Alipay paths call the Alipay SDK directly after checking the
 * installed client. The static block sets platform keys once at class load, and the static
 * listener/currentMedia pair is shared by all instances, so other code can read what the last
 * direct-SDK share recorded.
 */
package com.velrono.android.basicarc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.UIUtils;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.ui.activity.base.IActivityResultCallBack;
import com.velrono.android.basicarc.util.loader.Loader;
import com.velrono.android.basicarc.util.loader.Property;
import com.velrono.android.basicarc.util.loader.implement.VelronoImageHandler;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

@NBSInstrumented
public class ShareUtil {

	private static final String WEIXIN_APPID = VelronoConfig.WEIXIN_LOGIN_APPID;

	private static final String WEIXIN_SECRET = VelronoConfig.WEIXIN_LOGIN_SECRET;
	
	static{
		
		// Runs once when the class loads, before any share call, so the UM share SDK has keys for
		// WeChat, Weibo (with its OAuth callback) and QQ Zone.
		PlatformConfig.setWeixin(WEIXIN_APPID, WEIXIN_SECRET);
		PlatformConfig.setSinaWeibo(VelronoConfig.WEIBO_APP_ID, "http://passport.rebate.example/Oauth/callback/type/sina");
		PlatformConfig.setQQZone(VelronoConfig.QQ_APP_ID, VelronoConfig.QQ_APP_KEY);

	}
	
	 /**
	  * Passed to createZFBApi by both Alipay entry points.
	  */
	 public static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
	
	/**
	 * Static, so it outlives any one ShareUtil; it stays WEIXIN until setListener records another
	 * channel.
	 */
	private static SHARE_MEDIA currentMedia = SHARE_MEDIA.WEIXIN;

	/**
	 * Thumbnail slot for the direct WeChat path; share2Weixin resets it to null on each call, and
	 * the image-loader callbacks fill it before posting to the handler.
	 */
	private Bitmap thumb = null;

	private static UMShareListener listener;

	private Activity context;

	public static UMShareListener getListener() {
		return listener;
	}

	public static SHARE_MEDIA getShareMedia() {
		return currentMedia;
	}

	/**
	 * Listener and channel are always stored together; share2Weixin and share2Alipay call this
	 * before sending, so getListener and getShareMedia describe the most recent such share.
	 */
	public static void setListener(UMShareListener shareListener, SHARE_MEDIA media) {
		listener = shareListener;
		currentMedia = media;
	}

	public ShareUtil(Activity context) {

		this.context = context;
	}

	/**
	 * 分享到微信朋友圈
	 */
	public boolean share2WeixinCircle(String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener){

		// Returns true unconditionally because doUMShare has no result; success or failure reaches
		// the caller only through the listener.
		doUMShare(SHARE_MEDIA.WEIXIN_CIRCLE, title, shareContent, shareUrl, shareImgUrl, localImageUrl, listener);

		return true;
	}

	/**
	 * 分享到微信好友um
	 */
	public boolean share2WeixinSession(String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener){

		doUMShare(SHARE_MEDIA.WEIXIN, title, shareContent, shareUrl, shareImgUrl, localImageUrl, listener);

		return true;
	}

	/**
	 * 分享到微信
	 */
	@SuppressWarnings("deprecation")
	private boolean share2Weixin(String title, String shareContent, String shareUrl, String shareImgUrl, UMShareListener listener, boolean isCirlce){
		// Checks for the WeChat package before touching the SDK; if it is missing, a toast is
		// shown and false is returned without changing the stored listener.
		if (!Utils.isAppInstalled(VelronoApplication.instance,
				"com.tencent.mm")) {
			Toast.makeText(VelronoApplication.instance, R.string.weixin_not_install,
					Toast.LENGTH_LONG).show();
			return false;
		}

		setListener(listener, isCirlce ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);

		final IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APPID,
				false);
	    api.registerApp(WEIXIN_APPID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = shareContent;

		thumb = null;
		// A Handler built with only a Callback binds to the calling thread's looper, so the
		// request is sent on that thread once a thumbnail step has posted message 0, whether the
		// loader answers later or the logo branch posts at once.
		final Handler mainThreadHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message handlerMsg) {
				if (null != thumb) {
					
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds makes each transaction id distinct between
				// successive sends.
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				req.scene = isCirlce ? SendMessageToWX.Req.WXSceneTimeline // share 2 wxcircle
						: SendMessageToWX.Req.WXSceneSession; // share 2 wx
				api.sendReq(req);
				return false;
			}
		});
		
		//图片url为空时使用默认logo
		if(!TextUtils.isEmpty(shareImgUrl))
		{
		// A null bitmap in loadFinish is routed to loadFail together with the decoded logo, so
		// every loader outcome sets thumb and posts one message.
		final VelronoImageHandler handler = ImageUtil.getBitmapHandler(context, false, false, false,
				false);
		Property property = new Property();
		property.key = shareImgUrl;
		property.iLoaderEventOuter = new Loader.ILoaderEvent<Bitmap, Bitmap, Bitmap>() {

				@Override
				public void loadFinish(String key, Bitmap file) {
					if(null != file)
					{
						thumb = file;
						mainThreadHandler.sendEmptyMessage(0);
					}
					else
					{
						loadFail(key,
								NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.logo_square));
					}
				}

				@Override
				public void loadStart(String key, Bitmap file) {

				}

				@Override
				public void loadFail(String key, Bitmap defaultFile) {
					thumb = defaultFile;
					mainThreadHandler.sendEmptyMessage(0);

				}
			};
		handler.loadImage(context, property, true);
		}
		else {
			// With no image URL, the logo is decoded synchronously and the send is queued
			// immediately.
			thumb = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.logo_square);
			mainThreadHandler.sendEmptyMessage(0);
		}
		return true;
	}

	/**
	 * 分享到QQ空间
	 * @param shareUrl 要分享的网页的地址
	 */
	public boolean share2Qzone(String shareTitle, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, final UMShareListener listener){

		// Casts the Activity, so this instance must have been built with a BaseSherlockActivity;
		// the callback stored under "shareqq" forwards activity results to UMShareAPI.
		addTencentResultCallback((BaseSherlockActivity) context, "shareqq");

		doUMShare(SHARE_MEDIA.QZONE, shareTitle, shareContent, shareUrl, shareImgUrl, localImageUrl, listener);
		
		return true;
	}
	
	/**
	 * Copies only the given text to the clipboard and reports success under YNOTE, so listener
	 * must be non-null here. Empty text returns false and leaves the listener untouched.
	 */
	public boolean share2Copy(String shareContent, String shareUrl, final UMShareListener listener){
		if (!TextUtils.isEmpty(shareContent)){
			UIUtils.textViewCopy(context, shareContent);
			listener.onResult(SHARE_MEDIA.YNOTE);
			return true;
		}
		return false;
	}

	/**
	 * 分享到qq um
	 * @param shareUrl 要分享的网页的地址
	 */
	public boolean share2QQ(String shareTitle, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, final UMShareListener listener){

		addTencentResultCallback((BaseSherlockActivity) context, "shareqq");

		doUMShare(SHARE_MEDIA.QQ, shareTitle, shareContent, shareUrl, shareImgUrl, localImageUrl, listener);
		
		return true;
	}

	/**
	 * 分享到微博
	 */
	public boolean share2Weibo(String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener){

		doUMShare(SHARE_MEDIA.SINA, title, shareContent, shareUrl, shareImgUrl, localImageUrl, listener);

		return true;
	}

	/**
	 * Image priority is the local file path first, then the remote URL, then the bundled logo. For
	 * a local file, the full bitmap is shared with a one-third-size thumbnail attached, e.g. a
	 * 900x600 file yields a 300x200 thumb.
	 */
	public void doUMShare(SHARE_MEDIA shareMedia, String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener){
		
		UMImage thumb;
		
		if (TextUtils.isEmpty(localImageUrl)){
			if (TextUtils.isEmpty(shareImgUrl)){
				thumb = new UMImage(context, R.drawable.logo_square);
			}else{
				thumb = new UMImage(context, shareImgUrl);
			}
		}else{
			BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
			// decodeFile fills outWidth and outHeight in bitmapOption, which provide the thumbnail
			// size below.
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(localImageUrl, bitmapOption);
			
			thumb = new UMImage(context, bitmap);
			int width = bitmapOption.outWidth;
			int height = bitmapOption.outHeight;
			UMImage imageThumb = new UMImage(context, ThumbnailUtils.extractThumbnail(bitmap,width/3, height/3));
			thumb.setThumb(imageThumb);

			// Only on the local-file branch is empty Weibo text replaced by a single space, so
			// that share never carries empty text.
			if (shareMedia.equals(SHARE_MEDIA.SINA)){
				if (TextUtils.isEmpty(shareContent)){
					shareContent = " ";
				}
			}
		}

		// The listener goes straight to ShareAction, and the SDK calls it back with the result.
		new ShareAction(context).setPlatform(shareMedia).setCallback(listener)
								.withTitle(title)
								.withText(shareContent)
								.withTargetUrl(shareUrl)
								.withMedia(thumb).share();

	}

	/**
	 * Overload for callers that already hold a UMImage. Unlike the string overload, it registers
	 * the QQ result callback itself for TENCENT, QQ and QZONE, and for SINA it pads empty text no
	 * matter where the image came from.
	 */
	public void doUMShare(SHARE_MEDIA shareMedia, String title, String shareContent, String shareUrl, UMImage umImage, UMShareListener listener){
		
		if (SHARE_MEDIA.TENCENT.equals(shareMedia) || SHARE_MEDIA.QQ.equals(shareMedia) || SHARE_MEDIA.QZONE.equals(shareMedia)){
			addTencentResultCallback((BaseSherlockActivity) context, "shareqq");
		}else if (shareMedia.equals(SHARE_MEDIA.SINA)){
			if (TextUtils.isEmpty(shareContent)){
				shareContent = " ";
			}
		}

		new ShareAction(context).setPlatform(shareMedia).setCallback(listener)
								.withTitle(title)
								.withText(shareContent)
								.withTargetUrl(shareUrl)
								.withMedia(umImage).share();

	}
	
	/**
	 * The callback keeps a reference to the Activity and hands each result it receives to
	 * UMShareAPI.get for that Activity.
	 */
	private void addTencentResultCallback(final BaseSherlockActivity context, String key){

		context.putIActivityResultCallBack(key, new IActivityResultCallBack() {

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
			}
			});
	}
	//分享到alipay
	public boolean share2AlipaySession(Context context, String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener){
		// Returns false only when the client check fails; otherwise it returns true, even when
		// share2Alipay sends nothing because there is neither a URL nor a local image.
		IAPApi api = APAPIFactory.createZFBApi(context, ALIPAY_APP_ID, false);

		if (!checkZFBShare(api)){
			return false;
		}
		
		share2Alipay(context, api, title, shareContent, shareUrl, shareImgUrl, localImageUrl,  listener, true);
		return true;
	}
	
	//分享到alipay--timeline
		public boolean share2AlipayTimeLine(Context context, String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener){
			IAPApi api = APAPIFactory.createZFBApi(context, ALIPAY_APP_ID, false);

			if (!checkZFBShare(api)){
				return false;
			}
			
			// The timeline needs a client version code of at least 84; a lower code shows a toast
			// and returns false before anything is sent.
			if (api.getZFBVersionCode() < 84) {
			    Toast.makeText(context, "您安装的支付宝客户端不支持分享到生活圈", Toast.LENGTH_SHORT).show();
			    return false;
			} 
			
			share2Alipay(context, api, title, shareContent, shareUrl, shareImgUrl, localImageUrl, listener, false);
			return true;
		}
	
	private void share2Alipay(Context context, IAPApi api, String title, String shareContent, String shareUrl, String shareImgUrl, String localImageUrl, UMShareListener listener, boolean isSession){
		// Stores YIXIN for a session share and YIXIN_CIRCLE for a timeline share, so getShareMedia
		// reports these values after an Alipay share.
		setListener(listener, isSession ? SHARE_MEDIA.YIXIN : SHARE_MEDIA.YIXIN_CIRCLE);  
		APMediaMessage webMessage = new APMediaMessage();      
		// A URL produces a web-page message with title and description; without one, only a local
		// image path can be shared, and if that path is empty the method returns without sending.
		if (!TextUtils.isEmpty(shareUrl)){
			APWebPageObject webPage = new APWebPageObject();
	        webPage.webpageUrl = shareUrl;  
	        webMessage.title = title;
	        webMessage.description = shareContent;
	        webMessage.mediaObject = webPage;

	        Bitmap bitmap;
	        // A remote image is passed as thumbUrl; otherwise the logo bitmap is set as the
	        // thumbnail and then recycled.
	        if (!TextUtils.isEmpty(shareImgUrl)){
		        webMessage.thumbUrl = shareImgUrl;
		        
	        }else{ //get default bitmap
		        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), 
		                R.drawable.logo_square);  
		        
				webMessage.setThumbImage(bitmap);
				bitmap.recycle();
	        }
	        
		}else{
			if (TextUtils.isEmpty(localImageUrl)){
				return;
			}
			
			APImageObject imgObj = new APImageObject();
			imgObj.setImagePath(localImageUrl);
			webMessage.mediaObject = imgObj;

		}  
  
        // The transaction id carries a millisecond timestamp, and scene follows isSession.
        SendMessageToZFB.Req webReq = new SendMessageToZFB.Req();  
        webReq.message = webMessage;  
        webReq.transaction = "WebShare" + String.valueOf(System.currentTimeMillis());
        // 0: 会话, 1: 生活圈
        webReq.scene = isSession ? 0 : 1;  
        api.sendReq(webReq);
	}

	private boolean checkZFBShare(IAPApi api){
		// Returns true only when this instance's Activity is set, the client is installed and the
		// client supports the API; each failed client check shows its own toast, while a null
		// Activity fails silently.
		if (this.context != null){
			boolean isZfbInstalled = api.isZFBAppInstalled();
	        if (!isZfbInstalled) {
	            Toast.makeText(context, "您还没有安装支付宝客户端", Toast.LENGTH_SHORT).show();     
	        }else if (!api.isZFBSupportAPI()) {
	            Toast.makeText(context, "当前支付宝版本不支持分享", Toast.LENGTH_SHORT).show();     
	        }else{
	        	return true;
	        }		
		}
		return false;
	}
}
