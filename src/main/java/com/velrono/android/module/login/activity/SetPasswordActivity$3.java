package com.velrono.android.module.login.activity;

import android.view.View;

import com.velrono.android.basicarc.util.VelronoToast;
import com.velrono.android.lib.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Submits only when isInputValid passes. Otherwise it shows the error hint and nothing is
 * submitted.
 */
@NBSInstrumented
class SetPasswordActivity$3
  implements View.OnClickListener
{
  final SetPasswordActivity activity;

  SetPasswordActivity$3(SetPasswordActivity paramSetPasswordActivity)
  {
    this.activity = paramSetPasswordActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    if (this.activity.isInputValid())
    {
      this.activity.submitPassword();
      // The early return skips the trailing exit call, so this branch needs its own.
      NBSEventTraceEngine.onClickEventExit();
      return;
    }
    VelronoToast.makeText(this.activity, R.string.phone_number_password_error_hint, 0).show();
    NBSEventTraceEngine.onClickEventExit();
  }
}
