/*
 * Builds and shows a bottom share sheet. The constructor keeps only the recognised share channels
 * found in the link map, in a fixed order. show() then inflates a fresh popup, binds those
 * channels to six fixed slots, slides the content up and fades the background in. Every way of
 * closing from inside the sheet (cancel, choosing a channel, the back key) plays the slide-down
 * animation, and its end dismisses the window. The window is held in a static field, so all
 * instances share one popup and showing one dismisses any other.
 */
package com.velrono.android.basicarc.ui.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.DeviceAdaptUtils;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.util.MeizuUtils;
import com.velrono.android.basicarc.util.WebUtils;
import com.velrono.android.lib.R;
import com.velrono.android.module.thirdparty.share.ShareMappingModel;
import com.velrono.android.module.thirdparty.share.ShareViewHolder;
import com.velrono.android.module.webview.util.ShareToWeixinHepler;
import com.velrono.browsercore.CompactWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SfSharePopUp {

    /**
     * Static, so it is shared by every instance; createPopup dismisses whatever popup is held here
     * before building a new one, and every dismissal nulls it.
     */
    private static PopupWindow mPopupWindow;
    private Activity activity;

    private int width;
    private int height;

    private View mContainer2;
    private View mTvCancel;
    private View mBackground;
    private View mContent;
    private Animation mAnimationIn;
    private Animation mAnimationUp;
    private Animation mAnimationDown;
    /**
     * Channels to display, filled once in initData in the fixed channel order; a channel's
     * position in this list is the slot it occupies in the sheet.
     */
    private List<ShareMappingModel> shareMappingModelList = new LinkedList<ShareMappingModel>();
    /**
     * One holder per layout slot, rebuilt each time the popup view is inflated.
     */
    private List<ShareViewHolder> shareViewHolderList = new LinkedList<ShareViewHolder>();
    /**
     * Stays null when the constructor got a null or empty map, which makes show() return without
     * doing anything.
     */
    private Map<String, String> linkMap;

    /**
     * Both may be null when the two-argument constructor is used; they are only passed on to
     * WebUtils.processShareScheme when a channel is clicked.
     */
    private CompactWebView mWebView;
    private ShareToWeixinHepler mHelper;

    public SfSharePopUp(Activity activity, Map<String, String> linkMap, CompactWebView webview, ShareToWeixinHepler help) {
        this.activity = activity;
        this.mWebView = webview;
        this.mHelper = help;
        // Read once here and used as the popup width, so this instance keeps the value current at
        // construction time.
        width = VelronoApplication.SCREEN_WIDTH;
        height = VelronoApplication.SCREEN_HEIGHT;
        // initData must run before any show(), since initViews binds slots from the list it fills;
        // the animations must exist before the first click can start one.
        initData(linkMap);
        initAnimation();
    }

    public SfSharePopUp(Activity activity, Map<String, String> linkMap) {
        this(activity, linkMap, null, null);
    }

    /**
     * Keeps a channel only if its key is in linkMap, so keys outside the eight recognised names
     * are ignored and the result follows the order below, not the map's order. Example: a map with
     * copy, weibo and foo yields weibo then copy.
     */
    private void initData(Map<String, String> linkMap) {
        if (linkMap == null || linkMap.size() == 0) {
            return;
        }
        this.linkMap = linkMap;
        List<String> shareLinkNames = new ArrayList<String>();
        shareLinkNames.add("wx_session");
        shareLinkNames.add("wx_timeline");
        shareLinkNames.add("weibo");
        shareLinkNames.add("qfriend");
        shareLinkNames.add("qzone");
        shareLinkNames.add("zfb_session");
        shareLinkNames.add("zfb_timeline");
        shareLinkNames.add("copy");
        Map<String, Integer> titleIcMap = new HashMap<String, Integer>();
        titleIcMap.put("wx_session", R.drawable.weixin_friends);
        titleIcMap.put("wx_timeline", R.drawable.weixin_timeline);
        titleIcMap.put("weibo", R.drawable.sina_weibo);
        titleIcMap.put("qfriend", R.drawable.union_login_qq);
        titleIcMap.put("qzone", R.drawable.qq_zone);
        titleIcMap.put("zfb_session", R.drawable.zfb_friends);
        titleIcMap.put("zfb_timeline", R.drawable.zfb_timeline);
        titleIcMap.put("copy", R.drawable.share_copy);
        Map<String, String> nameMap = new HashMap<String, String>();
        nameMap.put("wx_session", activity.getString(R.string.weixin_friends));
        nameMap.put("wx_timeline", activity.getString(R.string.weixin_time_line));
        nameMap.put("weibo", activity.getString(R.string.sina_weibo));
        nameMap.put("qfriend", activity.getString(R.string.share_qq_friends));
        nameMap.put("qzone", activity.getString(R.string.qq_zone));
        // These two titles are literal strings rather than string resources, so they do not change
        // with the app's language.
        nameMap.put("zfb_session", "支付宝");
        nameMap.put("zfb_timeline", "生活圈");
        nameMap.put("copy", activity.getString(R.string.share_copy));
        for (String shareTitle : shareLinkNames) {
            if (linkMap.containsKey(shareTitle)) {
                ShareMappingModel mode = new ShareMappingModel();
                mode.name = shareTitle;
                if (titleIcMap.containsKey(shareTitle)) {
                    mode.icon = titleIcMap.get(shareTitle);
                }
                if (nameMap.containsKey(shareTitle)) {
                    mode.title = nameMap.get(shareTitle);
                }
                shareMappingModelList.add(mode);
            }
        }
    }

    private void initAnimation() {
        mAnimationIn = AnimationUtils.loadAnimation(activity, R.anim.alpha_0_1);
        // setFillAfter keeps each view at the animation's end position instead of snapping back to
        // where it started.
        mAnimationIn.setFillAfter(true);
        mAnimationUp = AnimationUtils.loadAnimation(activity, R.anim.bottom_slide_in);
        mAnimationUp.setFillAfter(true);
        mAnimationDown = AnimationUtils.loadAnimation(activity, R.anim.bottom_slide_out);
        mAnimationDown.setFillAfter(true);
        // The slide-out is the single path that closes the sheet from inside it: cancel, a channel
        // click and the back key all start it, and the window is dismissed only when it ends.
        mAnimationDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissPopup();
            }
        });
    }

    /**
     * Can be called repeatedly: it only dismisses a window that is showing and always clears the
     * static reference. It also runs again from the dismiss listener.
     */
    private void dismissPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    private void createPopup() {
        // Clearing first means mPopupWindow is always null on the next line, so every show
        // inflates a new view and rebinds all holders.
        dismissPopup();
        if (mPopupWindow == null) {
            View mPopView = LayoutInflater.from(activity).inflate(R.layout.tangshuo_superfan_share, null);
            initViews(mPopView);
            mPopupWindow = new PopupWindow(mPopView, width, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setBackgroundDrawable(null);
            // Focus lets the popup's view receive key events, which the back-key listener in
            // initViews depends on.
            mPopupWindow.setFocusable(true);
            // With clipping off, the full-screen window may extend past the screen edges.
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setOutsideTouchable(true);
            // Covers dismissals not started by the slide-out, such as an outside touch, so the
            // static field is cleared either way.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    dismissPopup();
                }
            });
        }
    }

    private void initViews(View mPopView) {
        mPopView.setFocusable(true);
        mPopView.setFocusableInTouchMode(true);
        mContainer2 = mPopView.findViewById(R.id.ll_tangshuo_share_container2);
        mTvCancel = mPopView.findViewById(R.id.tv_cancel);
        float offset = 0;
        // Only the first matching bar type counts. Its height is added to the cancel button's
        // bottom margin so the button sits above that bar. Example: a 20 px margin and a 48 px
        // navigation bar give 68 px; fractional sums are truncated by the int cast.
        if (DeviceAdaptUtils.checkDeviceHasNavigationBar(activity)) {
            offset = DeviceAdaptUtils.getNavigationBarHeight(activity);
        } else if (MeizuUtils.hasSmartBar()) {
            offset = DeviceAdaptUtils.getMeizuSmartBarHeight();
        } else if (DeviceAdaptUtils.isCoolpadF2()) {
            offset = DeviceAdaptUtils.getCoolpadStatusBarHeight();
        }
        if (offset > 0) {
            // The cancel view's layout params must be RelativeLayout params for this cast to
            // succeed.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvCancel.getLayoutParams();
            float marginBottom = lp.bottomMargin;
            marginBottom += offset;
            lp.bottomMargin = (int) (marginBottom);
            mTvCancel.setLayoutParams(lp);
        }
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mContent.startAnimation(mAnimationDown);
            }
        });
        List<ImageView> mIvList = new LinkedList<ImageView>();
        mIvList.add((ImageView) mPopView.findViewById(R.id.iv_share1_1));
        mIvList.add((ImageView) mPopView.findViewById(R.id.iv_share1_2));
        mIvList.add((ImageView) mPopView.findViewById(R.id.iv_share1_3));
        mIvList.add((ImageView) mPopView.findViewById(R.id.iv_share2_1));
        mIvList.add((ImageView) mPopView.findViewById(R.id.iv_share2_2));
        mIvList.add((ImageView) mPopView.findViewById(R.id.iv_share2_3));
        List<TextView> mTvList = new LinkedList<TextView>();
        mTvList.add((TextView) mPopView.findViewById(R.id.tv_share1_1));
        mTvList.add((TextView) mPopView.findViewById(R.id.tv_share1_2));
        mTvList.add((TextView) mPopView.findViewById(R.id.tv_share1_3));
        mTvList.add((TextView) mPopView.findViewById(R.id.tv_share2_1));
        mTvList.add((TextView) mPopView.findViewById(R.id.tv_share2_2));
        mTvList.add((TextView) mPopView.findViewById(R.id.tv_share2_3));
        List<View> mItemViewList = new LinkedList<View>();
        mItemViewList.add(mPopView.findViewById(R.id.item1_1));
        mItemViewList.add(mPopView.findViewById(R.id.item1_2));
        mItemViewList.add(mPopView.findViewById(R.id.item1_3));
        mItemViewList.add(mPopView.findViewById(R.id.item2_1));
        mItemViewList.add(mPopView.findViewById(R.id.item2_2));
        mItemViewList.add(mPopView.findViewById(R.id.item2_3));
        // holders of a previously inflated popup view must not be reused
        shareViewHolderList.clear();
        for (ImageView mIv : mIvList) {
            // Slot k pairs the k-th icon, title and item view, so the three id lists must stay in
            // the same order.
            int index = mIvList.indexOf(mIv);
            ShareViewHolder mHolder = new ShareViewHolder();
            mHolder.iconIv = mIv;
            mHolder.view = mItemViewList.get(index);
            mHolder.titleTv = mTvList.get(index);
            shareViewHolderList.add(mHolder);
        }
        // change visibility
        int mLinkCount = shareMappingModelList.size();
        // With three or fewer channels only the first row is used, so the second row is hidden;
        // slots in a visible row with no channel keep their layout state.
        if (mLinkCount <= 3) {
            mContainer2.setVisibility(View.GONE);
        }
        for (ShareMappingModel shareMappingModel : shareMappingModelList) {
            final int index = shareMappingModelList.indexOf(shareMappingModel);
            // Only the first six channels get a slot. With all eight keys present, zfb_timeline
            // and copy are the two left without a view.
            if (index < shareViewHolderList.size()) {
                ShareViewHolder shareViewHolder = shareViewHolderList.get(index);
                shareViewHolder.setData(shareMappingModel);
                shareViewHolder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserActLogCenter.onEvent(activity, "share_click", shareMappingModel.name);
                        // The click is logged under the channel name, then that channel's value
                        // from linkMap is handed over as the share scheme.
                        WebUtils.processShareScheme(mHelper, activity, mWebView, linkMap.get(shareMappingModel.name));
                        mContent.startAnimation(mAnimationDown);
                    }
                });
            }
        }
        // These two are read by the click and key listeners and by show(); they are assigned here,
        // before any of those can run.
        mBackground = mPopView.findViewById(R.id.background_view);
        mContent = mPopView.findViewById(R.id.layout_content);
        mPopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed and starts the slide-out; its key-up and
                // every other key return false.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        mContent.startAnimation(mAnimationDown);
                        return true;
                }
                return false;
            }
        });
    }

    public void show(View parent) {
        // Nothing is shown for a null or empty map, since linkMap was then never set.
        if (linkMap == null || linkMap.size() == 0) {
            return;
        }
        createPopup();
        View popupParent = parent;
        if (null == popupParent) {
            // Without a parent, the activity's decor view is used as the anchor for
            // showAtLocation.
            popupParent = activity.getWindow().getDecorView();
        }
        // Any exception from updating, showing or animating is caught and ignored, so in that case
        // no sheet appears.
        try {
            mPopupWindow.update();
            mPopupWindow.showAtLocation(popupParent, Gravity.NO_GRAVITY, 0, 0);
            mContent.startAnimation(mAnimationUp);
            mBackground.startAnimation(mAnimationIn);
        } catch (Exception e) {
        }
    }

}
