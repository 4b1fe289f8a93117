package com.velrono.android.module.webview.dispatcher;

import android.app.Activity;
import android.text.TextUtils;

import com.velrono.android.basicarc.manager.EventBusManager;
import com.velrono.android.basicarc.model.bean.GoshopInfoBean;
import com.velrono.android.basicarc.model.bean.event.WebViewEvent;
import com.velrono.android.module.asynctask.ITaskListener;
import com.velrono.android.module.webview.interfaces.IBottomBusiness;
import com.velrono.android.module.webview.interfaces.IHaitaoUi;
import com.velrono.android.module.webview.interfaces.ILoadingUI;
import com.velrono.android.module.webview.interfaces.IVelronoRuleUI;
import com.velrono.android.module.webview.interfaces.IWebViewUI;
import com.velrono.android.module.webview.model.bean.WebViewBean;
import com.velrono.android.module.webview.module.BaseModule;
import com.velrono.android.module.webview.module.EvokeThirdPartyModule;
import com.velrono.android.module.webview.module.GoshopModule;
import com.velrono.android.module.webview.module.HaitaoModule;
import com.velrono.android.module.webview.module.HighCommissionModule;
import com.velrono.android.module.webview.task.GetVelronoRuleTask;

import java.util.Map;

/**
 * The business of an outer (shop) page: besides the common modules it runs the goshop jump
 * (GoshopModule, HighCommissionModule), the jump into a shop's app (EvokeThirdPartyModule) and the
 * cross-border bar (HaitaoModule). After a goshop jump it fetches the shop's rebate rule and shows
 * it as the goshop tip and title warn. It also arbitrates the single bottom bar: a module holding
 * the lock owns it.
 */
public class OuterDispatcher extends BaseDispatcher implements IBottomBusiness {
    private BaseModule mBarLockModule;
    private GoshopInfoBean mRuleBean;
    private String mProxyShopId;

    public OuterDispatcher(Activity context, IWebViewUI iWebViewUI, WebViewBean webViewBean) {
        super(context, iWebViewUI, webViewBean);
        addModule(new HighCommissionModule(context, mUrlBean, webViewBean));
        addModule(new GoshopModule(context, iWebViewUI, mUrlBean, webViewBean, this));
        addModule(new EvokeThirdPartyModule(this, context, iWebViewUI, webViewBean, mUrlBean));
        if (iWebViewUI instanceof IHaitaoUi) {
            addModule(new HaitaoModule(context, (IHaitaoUi) iWebViewUI, this,
                    iWebViewUI instanceof ILoadingUI ? (ILoadingUI) iWebViewUI : null,
                    iWebViewUI instanceof IVelronoRuleUI ? (IVelronoRuleUI) iWebViewUI : null));
        }
    }

    /**
     * The goshop module loads every first URL itself (a goshop link through the goshop request,
     * any other as a goshop or gourl link), so nothing is loaded here.
     */
    @Override
    public boolean loadUrl() {
        String url = mUrlBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (BaseModule module : mModules) {
            if (module.onLoadUrl(url)) {
                break;
            }
        }
        return true;
    }

    /**
     * Remembers the shop whose pages are now loading; the requests go out directly (no proxy is
     * configured for any shop).
     */
    public void tryToSetProxy(String shopId) {
        mProxyShopId = shopId;
    }

    public void loadUrl(String url, Map<String, String> headers, String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            mUrlBean.setId(shopId);
        }
        if (headers == null) {
            mIWebViewUI.loadUrl(url);
        } else {
            mIWebViewUI.loadUrl(url, headers);
        }
    }

    /**
     * Fetches the shop's rebate rule for the goshop tip (by product pid, else by the goshop
     * entry) and shows it; a failed fetch tells the page so it hides the tip area.
     */
    @Override
    public void onAfterGoshopTips(String pid, final String shopId, String sellerNick, String goshop) {
        if (!(mIWebViewUI instanceof IVelronoRuleUI) || TextUtils.isEmpty(shopId)) {
            return;
        }
        final IVelronoRuleUI ruleUI = (IVelronoRuleUI) mIWebViewUI;
        GetVelronoRuleTask task = new GetVelronoRuleTask(mContext);
        if (!TextUtils.isEmpty(pid)) {
            task.setPid(pid);
        } else {
            task.setGoshop(goshop);
        }
        task.setShopid(shopId);
        task.setListener(new ITaskListener() {
            @Override
            public void onSuccess(Object data) {
                if (!(data instanceof GoshopInfoBean)) {
                    ruleUI.onRequestError(-1, null);
                    return;
                }
                mRuleBean = (GoshopInfoBean) data;
                ruleUI.onRequestSuccess(mRuleBean);
                ruleUI.startToshowMallTips(mRuleBean, mRuleBean.category, null);
                ruleUI.showVelronoWarn(mRuleBean, mRuleBean.category, 0);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                ruleUI.onRequestError(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
            }
        });
        task.execute2();
    }

    /**
     * A shop page opened for Tmall coupons ("alt" tmallCoupons) shows the assistant card, filled
     * once the card data arrives (web view event 241 starts its fetch).
     */
    @Override
    public void onAfterGoshop(String goshopUrl, String shopId) {
        super.onAfterGoshop(goshopUrl, shopId);
        if ("tmallCoupons".equals(mAlt) && mIWebViewUI instanceof IVelronoRuleUI) {
            ((IVelronoRuleUI) mIWebViewUI).showAssistantLayer();
            WebViewEvent event = new WebViewEvent();
            event.type = 241;
            EventBusManager.getInstance().post(event);
        }
    }

    /**
     * Opens the rule popup with the last fetched rule.
     */
    @Override
    public void showGoshopPopUp() {
        super.showGoshopPopUp();
        if (mRuleBean != null && mIWebViewUI instanceof IVelronoRuleUI) {
            ((IVelronoRuleUI) mIWebViewUI).showGoshopPopUp(mRuleBean, mRuleBean.category, 0);
        }
    }

    @Override
    public void holdBarLockIndex(BaseModule module) {
        mBarLockModule = module;
    }

    @Override
    public boolean requestShowBottomBar(BaseModule module) {
        return mBarLockModule == null || mBarLockModule == module;
    }

    /**
     * The module showing its bar takes the lock; the others hide theirs.
     */
    @Override
    public void notifyShowBottom(BaseModule module) {
        mBarLockModule = module;
        for (BaseModule other : mModules) {
            if (other != module) {
                other.tryHideBottomBar();
            }
        }
    }
}
