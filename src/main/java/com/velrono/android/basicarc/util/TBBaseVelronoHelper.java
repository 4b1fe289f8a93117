/*
 * Shows hints at stages of a store flow: a login toast, a submit toast, a toast when an H5 pay
 * page finishes, and a dialog after native payment whose confirm button can open the order center.
 * onPageFinishedTips classifies page URLs through ShopRuleTools, and the native-pay dialog is
 * raised separately with an order id. The login and submit toasts share one flag, so once either
 * has appeared, neither shows again until recoveSubmitFlag clears it.
 */
package com.velrono.android.basicarc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.interfaces.OnClickListener;
import com.velrono.android.basicarc.model.bean.ConfigGeneral;
import com.velrono.android.basicarc.ui.widget.dialog.BaseDialog;
import com.velrono.android.basicarc.ui.widget.toast.CommonToast;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The tips only appear when the alt value set through updateAlt equals TBBASE_VELRONO_FLAG. The
 * state lives in one lazily created static instance.
 */
public class TBBaseVelronoHelper {
    
    /**
     * Compared with equals on this constant, so a null or different alt never enables hints.
     */
    private static final String TBBASE_VELRONO_FLAG = "tbBaseFan";
    private static TBBaseVelrono sTBaseVelrono = null;
    
    private TBBaseVelronoHelper(){}
    
    /**
     * Returns silently on a null context or empty URL. The checks run in order (login, then
     * submit, then pay finished), so a URL matching several rules gets only the first hint.
     */
    public static void onPageFinishedTips(Context context, String url){
        
        if (context == null || TextUtils.isEmpty(url)){
            return;
        }
        
        // Lazy creation here and in the other entry points means any call order works; before
        // updateAlt has run, mAlt is null and hints stay off.
        if (sTBaseVelrono == null){
            sTBaseVelrono = new TBBaseVelrono();
        }
        
        if (!sTBaseVelrono.isTBBaseFan()){
            return;
        }
        
        if (ShopRuleTools.matchTBLogin(url)){
            sTBaseVelrono.initTBLoginTips(context, url);
        }else if (ShopRuleTools.matchSubmit(url)){
            sTBaseVelrono.initTBSubmitTips(context, url);
        }else if (ShopRuleTools.matchPayFinished(url)){
            sTBaseVelrono.initTBH5PayTips(context, url);
        }
    }
    
    /**
     * This path has no once-flag, so while enabled the dialog appears on every call; a null
     * orderId is passed through unchanged.
     */
    public static void initTBNativePayTips(Context context, String orderId) {
        if (context == null){
            return;
        }
        
        if (sTBaseVelrono == null){
            sTBaseVelrono = new TBBaseVelrono();
        }
        
        if (!sTBaseVelrono.isTBBaseFan()){
            return;
        }
        
        sTBaseVelrono.initTBNativePayTips(context, orderId);
    }
    
    /**
     * Creates the holder if needed so the value is kept before any page event arrives; any value
     * other than the flag, including null, turns hints off.
     */
    public static void updateAlt(Context context, String alt){
        if (sTBaseVelrono == null){
            sTBaseVelrono = new TBBaseVelrono();
        }
        
        sTBaseVelrono.updateAlt(alt);
    }
    
    /**
     * Clears the shared once-flag so the next login or submit page can show its toast again.
     */
    public static void recoveSubmitFlag(){
        if (sTBaseVelrono == null){
            sTBaseVelrono = new TBBaseVelrono();
        }
        sTBaseVelrono.recover();
    }
    
    public static class TBBaseVelrono {
        /**
         * Set after either the login toast or the submit toast is shown; only recover resets it.
         */
        private boolean mHasTipsWhenSubmit;
        private String mAlt;
        
        private TBBaseVelrono(){}
        
        void updateAlt(String alt){
            this.mAlt = alt;
        }
        
        void recover(){
            mHasTipsWhenSubmit = false;
        }
       
        void initTBLoginTips(Context context, String url){
            showLoginToastShort(context, context.getString(R.string.msg_tb_base_velrono_login_tips));
        }
        
        void initTBSubmitTips(Context context, String url){
            showCustomToastShort(context);
        }
        
        void initTBNativePayTips(Context context, String orderId){
            showCustomDialog(context, orderId);
        }
        
        void initTBH5PayTips(Context context, String url){
            showCommonToastShort(context, context.getString(R.string.msg_tb_base_velrono_h5_pay_finished_tips));
        }
        
        private void showCustomDialog(final Context context, final String orderId){
            
            TBBaseFanDialog dialog = new TBBaseFanDialog(context, new OnClickListener() {
            
                @Override
                public void onClick() {
                    toMyOrders(context, orderId);
                }
            });
            
            dialog.show();
        }
        
        /**
         * Opens the order center only when the general config exists and holds a non-empty scheme;
         * otherwise a click on confirm just closes the dialog.
         */
        private void toMyOrders(Context context, String orderId){
            ConfigGeneral configGeneral = VelronoApplication.configResource.getGeneral();
            if (configGeneral == null){
                return;
            }
            
            String myOrder = configGeneral.getVelronoOrderCenter();
            
            if (TextUtils.isEmpty(myOrder)){
                return;
            }

            Utils.openVelronoScheme(context, myOrder);
        }
        
        private void showCommonToastShort(Context context, String tips){
            if (TextUtils.isEmpty(tips)){
                return;
            }
            
            CommonToast toast = new CommonToast(context, tips);
            toast.show();
        }
        
        private void showLoginToastShort(Context context, String tips){
            // Skips the toast when the text is empty or a login or submit toast has already
            // appeared; showing it sets the flag, which also blocks the submit toast.
            if (TextUtils.isEmpty(tips) || mHasTipsWhenSubmit){
                return;
            }
            
            CommonToast toast = new CommonToast(context, tips);
            toast.show();
            mHasTipsWhenSubmit = true;
        }
        
        private void showCustomToastShort(Context context){
            // Shares the flag with the login toast, so one flow shows at most one of the two until
            // recover runs.
            if (context == null || mHasTipsWhenSubmit){
                return;
            }
            
            CommonToast toast = new CommonToast(context, context.getString(R.string.msg_tb_base_velrono_submit_tips));
            toast.show();
            mHasTipsWhenSubmit = true;
        }
       
        private boolean isTBBaseFan(){
            return TBBASE_VELRONO_FLAG.equals(mAlt);
        }
    }
    
    @SuppressLint("InflateParams")
    private static class TBBaseFanDialog extends BaseDialog{

        /**
         * BaseDialog stores the listener, and the confirm button in initViews reads it from there.
         */
        public TBBaseFanDialog(Context context, OnClickListener listener) {
            super(context, listener);
            
        }

        @Override
        protected View getContentView() {
            // Inflated without a parent view; the class-level SuppressLint covers that.
            return LayoutInflater.from(context).inflate(R.layout.dialog_tb_base_velrono_pay_tips, null);
        }

        @Override
        protected void initViews(View contentView) {
            View btnOk = contentView.findViewById(R.id.text_sure_link);
            
            btnOk.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Runs the listener before dismissing, so the order center is opened as the
                    // dialog closes; with a null listener, the button only closes the dialog.
                    if (listener != null){
                        listener.onClick();
                    }
                    dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
                
            });
            
            View btnClose = contentView.findViewById(R.id.text_close);
            btnClose.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
                
            });
        }
        
    
    }
}
