/*
 * Turns a promotion record into an on-screen action chosen by its type. Type 1 shows an image
 * overlay, type 2 opens a link, and type 5 posts an update event; any other type, and data that is
 * null or unavailable, is ignored. The image and link paths take the first available frame and
 * record its id locally. The image path then converts the frame into an InterstitialBean and
 * broadcasts it. The link path rewrites the frame's action link into an in-app scheme URL and
 * opens it. The boolean results report whether something was launched.
 */
package com.velrono.android.module.promotion;

import android.content.Context;
import android.content.Intent;

import com.velrono.android.base.general.util.VelronoUrl;
import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.InterstitialBean;
import com.velrono.android.basicarc.model.bean.PromotionBean;
import com.velrono.android.basicarc.model.bean.PromotionFrame;
import com.velrono.android.basicarc.model.bean.event.PromotionUpdateEvent;
import com.velrono.android.basicarc.model.provider.VelronoLocalEngine;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PromotionProcessor {
	
    
	/**
	 * @deprecated 空实现
	 * @param context
	 * @param data
	 */
	@Deprecated
	public static void handleAfterPromotion(Context context, PromotionBean data) {
	}
	/**
	 * 自动判断promotion数据中的类型，并执行相应的显示
	 * 
	 * @param context
	 * @param data
	 */
	public static void doPromotion(Context context, PromotionBean data) {
		// Unavailable data is dropped silently, with nothing recorded.
		if (data != null && data.isAvailable2()) {
			int pro_type = data.getPromotionType();
			switch (pro_type) {
			case 1:
				doLayerPromotion(context, data);
				break;
			case 2:
				doUrlPromotion(context, data);
				break;
			case 5:
				sendDelayedPromotionBroadcast(data);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only posts the event with the position and the bean; subscribers choose when and how to show
	 * it.
	 */
	public static void sendDelayedPromotionBroadcast(PromotionBean data) {

	    PromotionUpdateEvent event = new PromotionUpdateEvent();
	    event.pos = data.getPos();
	    event.pb = data;
	    EventBusManager.getInstance().post(event);
	}

	/**
	 * 显示图层浮层
	 * 
	 * @param context
	 * @param data
	 */
	public static boolean doLayerPromotion(Context context, PromotionBean data) {
		
		// 获取第一个可用的帧数据
		PromotionFrame imgFrame = data.getFirstAvailableFrame();
		// No usable frame means false and no record is saved.
		if (imgFrame == null)
			return false;

		return showImgPromotionFrame(context, imgFrame);// 显示图层浮层
	}

	/**
	 * 显示URL跳转类型的Promotion
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static boolean doUrlPromotion(Context context, PromotionBean data) {
		// Uses -1 as the request code, the same default used by the two-argument showUrlFrame.
		return doUrlPromotion(context, data, -1);
	}

	/**
	 * 显示URL跳转类型的Promotion
	 * 
	 * @param context
	 * @param data
	 * @param requestCode
	 *            VelronoRequestCode
	 * @return
	 */
	public static boolean doUrlPromotion(final Context context, final PromotionBean data, final int requestCode) {

        PromotionFrame urlFrame = data.getFirstAvailableFrame();
        if (urlFrame == null)
            return false;
        return PromotionProcessor.showUrlFrame(context, urlFrame, requestCode);
	}

	/**
	 * 显示URL类型的帧；即显示跳转操作
	 * 
	 * @param context
	 * @param frame
	 * @return
	 */
	public static boolean showUrlFrame(final Context context, final PromotionFrame frame) {
		return showUrlFrame(context, frame, -1);
	}

	/**
	 * 显示URL类型的帧；即显示跳转操作
	 * 
	 * @param context
	 * @param frame
	 * @param requestCode
	 * @return
	 */
	public static boolean showUrlFrame(final Context context, PromotionFrame frame, int requestCode) {
		// The frame must be available now and carry an action; otherwise nothing is recorded and
		// false is returned.
		if (frame == null || !frame.isAvailableNow() || frame.getAction() == null)
			return false;
		// 记录数据
		VelronoLocalEngine.getInstance(context).savePromotionData(frame.getId());

		// The link's scheme picks the route and is compared without regard to case.
		VelronoUrl actionUrl = new VelronoUrl(frame.getAction().getLink());
		if (actionUrl.getScheme().equalsIgnoreCase(VelronoConfig.VELRONO_SCHEME)) {
			// Example: an app-scheme link with launch_mode=x becomes the same link with
			// launch_mode=normal; a link without that parameter gains it.
			actionUrl.addOrReplaceQuery("launch_mode", "normal");
			String linkUrl = actionUrl.getUrl();

			Utils.openVelronoScheme(context, linkUrl, requestCode, null);
			return true;
		} else if (actionUrl.getScheme().equalsIgnoreCase("http") || actionUrl.getScheme().equalsIgnoreCase("https")) {
			try {
				// The whole target URL is percent-encoded into one url parameter of an in-app web
				// page link. ':' becomes %3A, '/' becomes %2F, '?' becomes %3F and '&' becomes
				// %26, so the target's own query stays inside that parameter.
				String linkUrl = VelronoConfig.VELRONO_SCHEME + "://m.shop.example/app/show/web?url=" + URLEncoder.encode(actionUrl.getUrl(), "UTF-8");
				Utils.openVelronoScheme(context, linkUrl, requestCode, null);
				return true;
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch is not expected to run;
				// if it did, the method would report false.
				e.printStackTrace();
				return false;
			}
		} else {
			// Any other scheme returns false, although the frame id has already been recorded
			// above.
			return false;
		}
	}

	/**
	 * 显示图层类型的帧；即显示浮层图片
	 * 
	 * @param context
	 * @param frame
	 * @return
	 */
	public static boolean showImgPromotionFrame(Context context, PromotionFrame frame) {
		// Only availability is checked here; the action is optional for an image frame.
		if (frame == null || !frame.isAvailableNow())
			return false;

		// 添加记录数据
		VelronoLocalEngine.getInstance(context).savePromotionData(frame.getId());

		// 转化为 InterstitialBean
		InterstitialBean data = new InterstitialBean();
		data.setId(String.valueOf(frame.getId()));
		// The frame must hold at least one image; the first one supplies the md5 and the URL.
		ImageBean image = (ImageBean) frame.getImages().get(0);
		data.setImgMd5(image.getMd5());
		data.setImgUrl(image.getUrl());
		// The link and the time window are copied only when present; otherwise the bean keeps its
		// defaults.
		if (frame.getAction() != null) {
			data.setLinkUrl(frame.getAction().getLink());
		}
		if (frame.getTimeInfo() != null) {
			data.setTimeOfBegin(frame.getTimeInfo().getStartTime());
			data.setTimeOfEnd(frame.getTimeInfo().getEndTime());
		}
		data.setCallbacks(frame.getCallbacks());

		// True is returned once the broadcast is sent, whether or not a receiver shows it.
		showPopupWindow(context, data);

		return true;
	}

	public static void showPopupWindow(Context context, InterstitialBean data) {
		if (data != null) {

		    // The display itself happens in whichever receiver handles this action.
		    Intent intent = new Intent("com.velrono.android.apps.interstitial_pop");
		    intent.putExtra("extra_interstitial_data", data);
		    context.sendBroadcast(intent);
		}
	}
}
