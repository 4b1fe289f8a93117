/*
 * Validates the trimmed phone text, then either shows an input-error toast or passes the number to
 * the activity's sendPhoneNumber.
 */
package com.velrono.android.basicarc.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.basicarc.util.Utils;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BindingPhoneStep1ActivityClickListener implements View.OnClickListener {

    final BindingPhoneStep1Activity activity;

    BindingPhoneStep1ActivityClickListener(BindingPhoneStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
         NBSEventTraceEngine.onClickEventEnter(v, this);
        // The trimmed text is stored on the activity before validation, so activity.phone holds
        // even rejected input.
        activity.phone = activity.phoneTxt.getText().toString().trim();
        // Empty input and input failing validatePhone get the same error toast; the number is sent
        // only when it is valid.
        if (TextUtils.isEmpty(activity.phone) || !Utils.validatePhone(activity.phone)) {
            VelronoToast.makeText(activity, this.activity.getString(R.string.retrieve_pwd_phone_input_error), Toast.LENGTH_SHORT).show();
        } else {
            activity.sendPhoneNumber(activity.phone);
        }
         // Exit runs after both branches, so every enter is paired.
         NBSEventTraceEngine.onClickEventExit();
    }
    
}
