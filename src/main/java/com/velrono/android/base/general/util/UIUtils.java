/*
 * Static helpers for views, text, clipboard and bitmaps, with no state of their own. Two setters
 * keep the last applied value in the view's tag and skip the call when that value is unchanged.
 * getScreenWidth and the clipboard methods branch at API 11 to choose between an older API and its
 * replacement: getScreenWidth asks hasHoneycomb, and the others test Build.VERSION.SDK_INT
 * directly. The rest color a digit run red, clip a bitmap to rounded corners, measure text width,
 * and test a view's screen position against a visible area.
 */
package com.velrono.android.base.general.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {

	/**
	 * The tag caches the last tagFlag applied, so a repeat call with the same flag does nothing.
	 * The tag must be null or an Integer, or the cast throws. Null is tested first, and the
	 * comparison with the int unboxes, so values are compared. setVelronoTextColor writes the same
	 * tag slot, so if both are used on one view, each compares against the other's value.
	 */
	public static void setVelronoBackgroundDrawable(View view, Drawable drawable, int tagFlag) {
		Integer tagDrawableId = (Integer) view.getTag();
		if (tagDrawableId == null || tagDrawableId != tagFlag) {
			view.setBackgroundDrawable(drawable);
			view.setTag(tagFlag);
		}
	}

	/**
	 * This uses the same tag cache, keyed on the color itself: a view whose tag already holds
	 * Color.RED skips setTextColor(Color.RED).
	 */
	public static void setVelronoTextColor(TextView textView, int color) {
		Integer tagDrawableId = (Integer) textView.getTag();
		if (tagDrawableId == null || tagDrawableId != color) {
			textView.setTextColor(color);
			textView.setTag(color);
		}
	}

	/**
	 * Below API 11 the context must be an Activity or the cast throws. From API 11 on any Context
	 * works, because the WindowManager comes from getSystemService.
	 */
	public static int getScreenWidth(Context context) {

		Display display;

		if (hasHoneycomb()) {
			WindowManager wm;
			wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
		}
		else {
			display = ((Activity) context).getWindowManager().getDefaultDisplay();
		}
		return display.getWidth();
	}

	/**
	 * 目前所在Android是否至少是Android 2.3 (Gingerbread)
	 * 
	 * @return True if the current device is running at least Android 2.3.
	 */
	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * 目前所在Android是否至少是Android 3.0 (Honeycomb)
	 * 
	 * @return True if the current device is running at least Android 3.0.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 目前所在Android是否至少是Android 3.1 (Honeycomb MR1)
	 * 
	 * @return True if the current device is running at least Android 3.1.
	 */
	public static boolean hasHoneycombMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * 目前所在Android是否至少是Android 3.2 (Honeycomb MR2)
	 * 
	 * @return True if the current device is running at least Android 3.2.
	 */
	public static boolean hasHoneycombMR2() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	/**
	 * 目前所在Android是否至少是Android 4.0 (ICS)
	 * 
	 * @return True if the current device is running at least Android 4.0.
	 */
	public static boolean hasICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * 目前所在Android是否至少是Android 4.1 (JB)
	 * 
	 * @return True if the current device is running at least Android 4.1.
	 */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * highlight the first run of five or more digits (e.g. a QQ group number) in red
	 */
	public static Spannable getQQGroupSpannable(final Context context, int detaiWordsId) {
		SpannableString sp = null;
		String detaiWords = context.getString(detaiWordsId);
		if (detaiWords == null) {
			return sp;
		}
		sp = new SpannableString(detaiWords);
		// For example, "Join 123456789 now" gets a red span over 123456789. "Room 1234" has no run
		// of five digits and comes back as an uncolored Spannable.
		Pattern p = Pattern.compile("\\d{5,}");
		Matcher m = p.matcher(detaiWords);
		if (m.find()) {
			String QQGroupStr = m.group();
			// indexOf gives the match's own start: any earlier copy of these digits would lie
			// inside a digit run of at least five, and find would have matched that run first.
			sp.setSpan(new ForegroundColorSpan(Color.RED), detaiWords.indexOf(QQGroupStr), detaiWords.indexOf(QQGroupStr) + QQGroupStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return sp;
	}

	public static Spannable getNumSpannable(final Context context, String target) {
		SpannableString sp = null;
		if (target == null) {
			return sp;
		}
		sp = new SpannableString(target);
		// The greedy \d{1,} takes the whole first run of digits, so "Save 30 now, 5 left" colors
		// only "30".
		Pattern p = Pattern.compile("\\d{1,}");
		Matcher m = p.matcher(target);
		if (m.find()) {
			String QQGroupStr = m.group();
			sp.setSpan(new ForegroundColorSpan(Color.RED), target.indexOf(QQGroupStr), target.indexOf(QQGroupStr) + QQGroupStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return sp;
	}

	@SuppressWarnings("deprecation")
	public static void textViewCopy(Context context, CharSequence charSequence) {

		// Below API 11 only the legacy text clipboard exists. From API 11 on, the text becomes a
		// plain-text ClipData with a null label, which replaces the primary clip.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(charSequence);
		}
		else {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setPrimaryClip(ClipData.newPlainText(null, charSequence));
		}
	}

	@SuppressWarnings("deprecation")
	public static String getClipBoard(Context context) {
		String strClipBoard = "";
		// Returns "" when the clipboard holds nothing. From API 11 only the first item is read,
		// and coerceToText turns a non-text item such as a URI into text.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cmb.hasText()) {
				strClipBoard = cmb.getText().toString();
			}
		}
		else {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cmb != null && cmb.hasPrimaryClip()) {
				ClipData clipData = cmb.getPrimaryClip();
				if (clipData != null && clipData.getItemAt(0) != null) {
					strClipBoard = clipData.getItemAt(0).coerceToText(context).toString();
					if (!TextUtils.isEmpty(strClipBoard)) {
						return strClipBoard;
					}
				}
			}
		}
		return strClipBoard;
	}

	/**
	 * 将图片裁成圆角，圆角半径为宽高中较小者的一半
	 * 
	 * @param bitmap
	 *            原图
	 * @param width
	 *            用于计算圆角半径的宽度
	 * @param height
	 *            用于计算圆角半径的高度
	 * @return 与原图同尺寸的圆角图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		int min;
		float roundPx; // x,y半径

		if (width < height) {
			min = width;
		}
		else {
			min = height;
		}
		// Integer division runs before the result widens to float. Width 101 and height 120 give
		// min 101 and a radius of 50.0, not 50.5. The radius comes from the arguments, not from
		// the bitmap's size.
		roundPx = min / 2;

		paint.setAntiAlias(true); // 去除锯齿
		canvas.drawARGB(0, 0, 0, 0);
		// 遮罩须不透明，SRC_IN 才会保留圆角内的原图
		paint.setColor(Color.BLACK);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps each bitmap pixel only where the mask drawn above has alpha. Outside the
		// mask, the cleared transparent canvas remains.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Returns the width of the tight pixel bounds of targetTxt measured with the TextView's own
	 * Paint, so the view's text size and typeface apply. The view is not changed, and targetTxt
	 * must be non-null.
	 */
	public static int dynamicSetTextViewWidth(TextView textView, String targetTxt) {
		Rect bounds = new Rect();

		Paint textPaint = textView.getPaint();
		textPaint.getTextBounds(targetTxt, 0, targetTxt.length(), bounds);

		int height = bounds.height();
		int width = bounds.width();

		return width;
	}

	public static boolean isViewDisplayOnScreen(View view, int actVisibleWidth, int actVisibleHeight) {
		boolean isViewDisplayOnScreen = false;

		int[] contentViewLoc = new int[2];
		view.getLocationOnScreen(contentViewLoc);
		if (contentViewLoc[0] <= actVisibleWidth && contentViewLoc[1] <= actVisibleHeight) {
			// The four branches reduce to one rule per axis: the coordinate is at least 0, or the
			// coordinate plus the view's size is at least 0. A view 80 px wide at x = -50 passes
			// (-50 + 80 = 30); one 40 px wide fails (-10). The check above compares only the
			// top-left corner with the visible size.
			if ((contentViewLoc[0] >= 0 && contentViewLoc[1] >= 0) || (contentViewLoc[0] >= 0 && contentViewLoc[1] < 0 && contentViewLoc[1] + view.getHeight() >= 0)
					|| (contentViewLoc[1] >= 0 && contentViewLoc[0] < 0 && contentViewLoc[0] + view.getWidth() >= 0)
					|| (contentViewLoc[0] < 0 && contentViewLoc[1] < 0 && contentViewLoc[0] + view.getWidth() >= 0 && contentViewLoc[1] + view.getHeight() >= 0)) {
				// 在屏幕内
				isViewDisplayOnScreen = true;
			}
		}

		return isViewDisplayOnScreen;
	}
}
