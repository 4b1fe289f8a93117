package com.velrono.android.module.login.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Toggles password visibility through togglePasswordVisible, between the paired NBS trace enter
 * and exit calls.
 */
@NBSInstrumented
class SetPasswordActivity$4
  implements View.OnClickListener
{
  final SetPasswordActivity activity;

  SetPasswordActivity$4(SetPasswordActivity paramSetPasswordActivity)
  {
    this.activity = paramSetPasswordActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.togglePasswordVisible();
    NBSEventTraceEngine.onClickEventExit();
  }
}
