package com.velrono.android.basicarc.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velrono.android.basicarc.interfaces.OnClickListener;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Tells the user a Taobao payment went through and offers the allowance; its button runs the
 * listener, close only dismisses.
 */
public class TbPaySuccDialog extends BaseDialog {

    public TbPaySuccDialog(Context context, OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_tb_pay_succ, null);
    }

    @Override
    protected void initViews(View contentView) {
        contentView.findViewById(R.id.tb_pay_succ_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onClick();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        contentView.findViewById(R.id.tb_pay_succ_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
