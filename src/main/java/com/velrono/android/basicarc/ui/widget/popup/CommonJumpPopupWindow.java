/*
 * Full-width popup that tells the user they are about to switch to another app, then counts down
 * from 3 seconds before asking the EvokeThirdPartyModule to open it. The constructor builds the
 * view and fills both tip texts with the shop's app name. It then starts the countdown on a
 * CountDownHandler, so the timer runs from construction, not from showing. Tapping the jump area
 * opens the app at once and logs a button event; tapping the tip text opens the shop's detail page
 * instead. The host forwards onPause() and onResume() so the countdown stops and later restarts
 * from 3, and dismissing drops pending ticks.
 */
package com.velrono.android.basicarc.ui.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.ShopUnionBean;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.network.business.VelronoBusiness;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.VelronoLog;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.velrono.android.module.webview.module.EvokeThirdPartyModule;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.ref.WeakReference;

/**
 * 通用的跳转第三方app的提示框
 */
public class CommonJumpPopupWindow extends PopupWindow {
    //京东的spm码
    public static final String JD_SPM = "?spm=shop_jd.h5.pty-jdrule~std-29303";
    //商城返利详情页
    public static final String SHOP_VELRONO_DETAIL_URL = "ifanli://m.51fanli.com/app/show/web?url=http%3A%2F%2Fm.velrono.com%2Fshop%2Fdetail%2Fid%2F";

    private ImageView mIvLogo;
    private TextView mTvVelronoTips;
    private TextView mTvJumpTips;
    private TextView mTvCounter;
    private CountDownHandler mCountDownHandler;
    private static final int COUNT_DOWN_NUM = 3;
    private static final int MSG_COUNT_DOWN = 1;
    private static final int COUNT_INTERVAL = 1000;
    /**
     * Held weakly so a pending countdown does not keep the module alive; jumpApp() does nothing
     * once it has been collected.
     */
    private WeakReference<EvokeThirdPartyModule> mReference;
    private String mAppName;
    /**
     * Set by onPause() so that onResume() restarts the countdown only after a pause, not on every
     * resume.
     */
    private boolean mLoseFocus = false;
    /**
     * Gate for the setContentView override: true only while setContentViewFromInner() runs.
     */
    private boolean isCanSetContentView = false;
    private View mViewJump3App;
    private Context mContext;
    private String mShopId;

    public CommonJumpPopupWindow(Context context, int logoResId, String shopId, EvokeThirdPartyModule module) {
        super(context);
        this.mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_jump_app, null);
        mIvLogo = (ImageView) contentView.findViewById(R.id.iv_logo);
        mIvLogo.setImageResource(logoResId);

        mShopId = shopId;

        mTvVelronoTips = (TextView) contentView.findViewById(R.id.tv_velrono_tips);
        // Shop id "544" takes its app name from a fixed string resource; any other id goes through
        // getShopName(), which can return an empty name.
        if ("544".equals(shopId)) {
            mAppName = context.getString(R.string.jd_app_name);
        } else {
            mAppName = getShopName(shopId);
        }
        // The app name is substituted into both tip templates with String.format, so each template
        // carries one string placeholder.
        String velrono_tips = String.format(context.getString(R.string.jump_app_velrono_tips), mAppName);
        mTvVelronoTips.setText(velrono_tips);
        mTvJumpTips = (TextView) contentView.findViewById(R.id.tv_3rd_app_tip);
        String jump_tips = String.format(context.getString(R.string.jump_app_tips), mAppName);
        mTvJumpTips.setText(jump_tips);
        mTvCounter = (TextView) contentView.findViewById(R.id.tv_counter);
        mTvCounter.setText(COUNT_DOWN_NUM + "s");
        this.setBackgroundDrawable(new BitmapDrawable());
        setContentViewFromInner(contentView);
        mReference = new WeakReference<>(module);
        mCountDownHandler = new CountDownHandler(this);
        // Starts the first tick right away; see CountDownHandler for the 3, 2, 1 sequence.
        mCountDownHandler.sendEmptyMessage(MSG_COUNT_DOWN);
        this.setWidth(VelronoApplication.SCREEN_WIDTH);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only pending ticks are dropped; the handler's counter is not reset here, so a
                // reuse without reset() continues from where it stopped.
                mCountDownHandler.removeCallbacksAndMessages(null);
            }
        });
        //跳转3方APP
        mViewJump3App = contentView.findViewById(R.id.jump_3rd_app);
        mViewJump3App.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The jump happens before logging. The uuid is attached only when the context is a
                // BaseSherlockActivity; otherwise a warning is logged and the event goes out
                // without it.
                jumpApp();
                //事件统计
                BtnEventParam param = new BtnEventParam();
                if (mContext instanceof BaseSherlockActivity) {
                    String uuid = ((BaseSherlockActivity) mContext).pageProperty.getUuid();
                    param.setUuid(uuid);
                } else {
                    VelronoLog.w("CommonJumpPopupWindow", "context not BaseSherlockActivity");
                }
                param.setBtnName("29303_clickopenjd");
                UserActLogCenter.onEvent(mContext, param);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //商城返利详情页
        mTvVelronoTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The shop id is appended unencoded to the URL prefix, so id 12 gives the prefix
                // followed by 12, and id "544" also gets JD_SPM appended.
                String url = SHOP_VELRONO_DETAIL_URL + mShopId;
                if ("544".equals(mShopId)) {
                    url += JD_SPM;
                }
                SuperfanActionBean actionBean = new SuperfanActionBean();
                actionBean.setType(2);
                actionBean.setLink(url);
                // mContext must be an Activity here, or the cast throws.
                Utils.doAction((Activity) mContext, actionBean, "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void onResume() {
        // Only a prior onPause() counts. The counter was set back to 3 there, so the text shows 3s
        // again.
        if (mLoseFocus) {
            mLoseFocus = false;
            mCountDownHandler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    public void onPause() {
        mLoseFocus = true;
        reset();
    }

    public void reset() {
        // Clears queued ticks first, then sets the counter back to 3; the displayed text keeps its
        // last value until the next tick.
        mCountDownHandler.removeCallbacksAndMessages(null);
        mCountDownHandler.reset();
    }

    private void updateCountDown(final int count) {
        mTvCounter.setText(count + "s");
    }

    /**
     * Runs the countdown on the Looper of the thread that built it. It holds the popup weakly and
     * keeps the remaining count itself, which is the counter that reset() and onPause() act on.
     */
    private static class CountDownHandler extends Handler {
        private WeakReference<CommonJumpPopupWindow> mPopWin;
        private int mCountDown = COUNT_DOWN_NUM;

        CountDownHandler(CommonJumpPopupWindow popupWindow) {
            mPopWin = new WeakReference<>(popupWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    CommonJumpPopupWindow popupWindow = mPopWin.get();
                    if (popupWindow != null) {
                        // Trace from 3: ticks show 3s, 2s and 1s a second apart while the counter
                        // drops to 0. The next tick, about 3 s after the first, calls jumpApp().
                        if (mCountDown > 0) {
                            popupWindow.updateCountDown(mCountDown);
                            mCountDown--;
                            sendEmptyMessageDelayed(MSG_COUNT_DOWN, COUNT_INTERVAL);
                        } else {
                            popupWindow.jumpApp();
                        }
                    } else {
                        // The popup has been collected, so the countdown stops for good.
                        reset();
                        removeCallbacksAndMessages(null);
                    }
                    break;
                default:
                    break;
            }
        }

        public void reset() {
            mCountDown = COUNT_DOWN_NUM;
        }
    }

    private void jumpApp() {
        // Cancels the remaining ticks, so after a tap the timer cannot open the app a second time.
        mCountDownHandler.removeCallbacksAndMessages(null);
        EvokeThirdPartyModule module = mReference.get();
        if (module != null) {
            module.openThirdApp();
        }
    }

    private void setContentViewFromInner(View contentView) {
        this.isCanSetContentView = true;
        // Goes through the override below because the flag is raised for just this call.
        setContentView(contentView);
        this.isCanSetContentView = false;
    }

    private String getShopName(String shopId) {
        String s = "";
        // A null or empty id returns an empty name without a lookup; a missing shop or a missing
        // shop name also yields an empty string.
        if (TextUtils.isEmpty(shopId)) {
            return s;
        }
        ShopUnionBean shopArray = VelronoBusiness.getInstance(VelronoApplication.instance)
                .getShopById(shopId);
        if (shopArray != null && shopArray.getName() != null) {
            s = shopArray.getName();
        }
        return s;
    }

    @Override
    public void setContentView(View contentView) {
        // Calls from outside are silently ignored, so the content view set in the constructor
        // cannot be replaced.
        if (isCanSetContentView) {
            super.setContentView(contentView);
        }
    }

    /**
     * 在指定View控件的左上角显示popupwindow
     *
     * @param view
     */
    public void showAtViewLeftTop(@NonNull View view) {
        // The view only supplies the window token. Placement is Gravity.LEFT with zero offsets,
        // and the MATCH_PARENT height makes the window span the full height.
        this.showAtLocation(view, Gravity.LEFT, 0, 0);
    }
}
