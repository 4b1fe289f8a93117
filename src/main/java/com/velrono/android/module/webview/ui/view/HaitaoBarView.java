/*
 * Hosts a bottom bar drawn by a Lua script inside a LuaView and feeds it state as JSON strings
 * through the Lua function setStateAndValueByJson. Each public show/update call goes through
 * tryInitLuaView, which creates and loads the script on first use, holds the latest callback while
 * a load is pending, or calls back at once when the script has already run. Script results arrive
 * in onScriptExecuted, which falls back from the configured path to the default path before giving
 * up. Taps in the script come back through the registered outSourcing object and run the action
 * stored in the last bean, then log the button event.
 */
package com.velrono.android.module.webview.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velrono.android.base.ui.view.BaseViewLL;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.actionlog.BtnEventParam;
import com.velrono.android.basicarc.ui.activity.base.BaseSherlockActivity;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.module.luaview.LuaViewManager;
import com.velrono.android.module.webview.controller.HaitaoLuaScriptPathManager;
import com.velrono.android.module.webview.model.bean.HaitaoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.luaview.global.LuaScriptLoader;
import com.taobao.luaview.global.LuaView;
import com.taobao.luaview.scriptbundle.ScriptBundle;

import org.json.JSONException;
import org.json.JSONObject;
import org.luaj.vm2.LuaValue;

@NBSInstrumented
public class HaitaoBarView extends BaseViewLL {
    /**
     * The view currently attached; script callbacks compare against it so results from a destroyed
     * or replaced view are ignored.
     */
    private LuaView mLuaView;
    /**
     * True once the script ran on mLuaView; with a view present but this false, tryInitLuaView
     * only swaps the pending callback.
     */
    private boolean mExecutedSuccess;
    /**
     * Only the most recent callback is kept, so if two updates arrive before the script finishes,
     * only the later one is applied.
     */
    private LuaView.CreatedCallback mCallback;

    public HaitaoBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HaitaoBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HaitaoBarView(Context context) {
        super(context);
        init();
    }

    /**
     * Set only inside a created callback, so the click handlers see a bean only after the script
     * has run and an update has been applied.
     */
    private HaitaoBean haitaoItemBean;

    private void init() {
    }

    /**
     * Resets every piece of Lua state so the next show or update call builds and loads a fresh
     * view.
     */
    public void clear() {
        removeAllViews();
        mExecutedSuccess = false;
        if (mLuaView != null) {
            mLuaView.onDestroy();
            mLuaView = null;
        }
        mCallback = null;
    }

    /**
     * With needCreate false, this only replaces the callback that the in-flight load will call.
     */
    private void doCreateLuaView(LuaView.CreatedCallback callback, boolean needCreate) {
        mCallback = callback;
        if (needCreate) {
            final LuaView luaView = LuaView.create(getContext());
            // Setting a listener makes the Lua view clickable, so taps on its empty areas stop
            // here instead of reaching views beneath.
            luaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
            luaView.setUseStandardSyntax(true);
            // Methods on this object are exposed to the script under the name outSourcing; onClick
            // maps the script's action names to the four click handlers and ignores any other
            // name.
            luaView.register("outSourcing", new Object() {
                public void reLayout() {
                    // Layout is requested by hand only below API 18.
                    if (android.os.Build.VERSION.SDK_INT < 18) {
                        luaView.requestLayout();
                    }
                }

                public void onClick(String sAction) {
                    if (sAction.equals("shoppingCart")) {
                        onClickShopCart();
                    } else if (sAction.equals("price")) {
                        onClickPriceArea();
                    } else if (sAction.equals("addShoppingCart")) {
                        onClickCartJoin();
                    } else if (sAction.equals("order")) {
                        onClickOrder();
                    }
                }
            });
            // Leaves exactly one child, the new Lua view.
            if (getChildCount() > 0) {
                removeAllViews();
            }
            addView(luaView);
            mLuaView = luaView;
            final String path = HaitaoLuaScriptPathManager.getPath();
            loadLuaScript(path, luaView);
        }
    }

    private void loadLuaScript(final String path, final LuaView luaView) {
        try {
            LuaViewManager.getLuaView(luaView, path, new LuaScriptLoader.ScriptExecuteCallback() {
                @Override
                public boolean onScriptPrepared(ScriptBundle scriptBundle) {
                    return false;
                }

                @Override
                public boolean onScriptCompiled(LuaValue globals, LuaValue chunk,
                                                LuaValue result) {
                    return false;
                }

                @Override
                public void onScriptExecuted(String filePath, boolean executedSuccess) {
                    // Ignores results for a view that clear() or a later creation has already
                    // replaced.
                    if (luaView != mLuaView) {
                        return;
                    }
                    if (executedSuccess && mCallback != null) {
                        mExecutedSuccess = true;
                        mCallback.onCreated(luaView);
                    } else {
                        if (!HaitaoLuaScriptPathManager.isDefaultPath(path) && mCallback != null) {
                            String defPath = HaitaoLuaScriptPathManager.getDefaultPath();
                            loadLuaScript(defPath, luaView);
                        } else {
                            mLuaView = null;
                            removeAllViews();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases: no view means create and load, a view still loading means wait with the new
     * callback, and a loaded view means call back at once.
     */
    private void tryInitLuaView(LuaView.CreatedCallback callback) {
        if (mLuaView == null) {
            doCreateLuaView(callback, true);
        } else {
            if (!mExecutedSuccess) {
                doCreateLuaView(callback, false);
            } else {
                callback.onCreated(mLuaView);
            }
        }
    }

    /**
     * Sends type 1 with no other fields.
     */
    public void showLoadingBottom() {
        tryInitLuaView(new LuaView.CreatedCallback() {
            @Override
            public void onCreated(LuaView luaView) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                luaView.callLuaFunction("setStateAndValueByJson", obj.toString());
            }
        });
    }

    /**
     * Status 1 shows the normal bar; status 2 shows the bean's message, or the default one if it
     * is empty; a null bean or any other status shows the default failure text.
     */
    public void updateHaitaoBottom(HaitaoBean bean) {
        final HaitaoBean haitaoItemBean = bean;
        tryInitLuaView(new LuaView.CreatedCallback() {
            @Override
            public void onCreated(LuaView luaView) {
                HaitaoBarView.this.haitaoItemBean = haitaoItemBean;
                if (haitaoItemBean == null) {
                    showDefaultFailBar();
                } else {
                    if (haitaoItemBean.getStats() == 2) {
                        String failMsg = haitaoItemBean.getMsg();
                        if (TextUtils.isEmpty(failMsg)) {
                            showDefaultFailBar();
                        } else {
                            showFailBar(failMsg);
                        }
                    } else if (haitaoItemBean.getStats() == 1) {
                        showNormalBar(haitaoItemBean);
                    } else {
                        showDefaultFailBar();
                    }
                }
            }
        });
    }

    private void showDefaultFailBar() {
        showFailBar("本商品不支持一键海淘");
    }

    /**
     * Sends type 2 with the message to display.
     */
    private void showFailBar(@NonNull String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 2);
            obj.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLuaView.callLuaFunction("setStateAndValueByJson", obj.toString());

    }

    /**
     * Sends type 3; fields are added only when the "price" entry exists, so a bean without it
     * yields just the type.
     */
    private void showNormalBar(@NonNull HaitaoBean haitaoItemBean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", 3);
            HaitaoBean.HaitaoItemBean discountBean = haitaoItemBean.getItemBeanList().get("price");
            HaitaoBean.HaitaoItemBean flagBean = haitaoItemBean.getItemBeanList().get("shoppingCart");
            // Any of these three map lookups may return null, and each is checked before use.
            HaitaoBean.HaitaoItemBean quanBean = haitaoItemBean.getItemBeanList().get("promotion");
            if (discountBean != null) {
                if (flagBean != null) {
                    obj.put("infoType", flagBean.getInfoType());
                    obj.put("infoText", flagBean.getInfoText());
                }
                obj.put("price", discountBean.getText());
                obj.put("priceUnit", discountBean.getTextSuff());
                obj.put("priceTips", discountBean.getTextPref());
                // promotion is left out when its text is empty, not sent as an empty string.
                if (quanBean != null && !TextUtils.isEmpty(quanBean.getInfoText())) {
                    obj.put("promotion", quanBean.getInfoText());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mLuaView.callLuaFunction("setStateAndValueByJson", obj.toString());
    }

    /**
     * Each click handler does nothing until a bean is stored or when its entry has no action; it
     * casts the context to Activity, so the view must be hosted in one.
     */
    private void onClickShopCart() {
        if (haitaoItemBean != null) {
            HaitaoBean.HaitaoItemBean shopCat = haitaoItemBean.getItemBeanList().get("shoppingCart");
            if (shopCat != null && shopCat.getAction() != null) {
                Utils.doAction((Activity) getContext(), shopCat.getAction(), "");
                recordActionLog("29502_cat");
            }
        }
    }

    private void onClickPriceArea() {
        if (haitaoItemBean != null) {
            HaitaoBean.HaitaoItemBean itemBean = haitaoItemBean.getItemBeanList().get("price");
            if (itemBean != null && itemBean.getAction() != null) {
                Utils.doAction((Activity) getContext(), itemBean.getAction(), "");
                recordActionLog("29502_price");
            }
        }
    }

    private void onClickCartJoin() {
        if (haitaoItemBean != null) {
            HaitaoBean.HaitaoItemBean itemBean = haitaoItemBean.getItemBeanList().get("addShoppingCart");
            if (itemBean != null && itemBean.getAction() != null) {
                Utils.doAction((Activity) getContext(), itemBean.getAction(), "");
                recordActionLog("29502_addcat");
            }
        }
    }

    private void onClickOrder() {
        if (haitaoItemBean != null) {
            HaitaoBean.HaitaoItemBean itemBean = haitaoItemBean.getItemBeanList().get("order");
            if (itemBean != null && itemBean.getAction() != null) {
                Utils.doAction((Activity) getContext(), itemBean.getAction(), "");
                recordActionLog("29502_buynow");
            }
        }
    }

    /**
     * The page uuid is attached only when the host is a BaseSherlockActivity; the button name is
     * always set.
     */
    private void recordActionLog(String SubId) {
        BtnEventParam params = new BtnEventParam();
        Context mContext = getContext();
        if (mContext instanceof BaseSherlockActivity) {
            params.setUuid(((BaseSherlockActivity) mContext).pageProperty
                    .getUuid());
        }
        params.setBtnName(SubId);
        UserActLogCenter.onEvent(mContext, params);
    }
}
