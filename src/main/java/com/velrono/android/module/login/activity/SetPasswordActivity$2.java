package com.velrono.android.module.login.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to onSendCodeClick, between the paired NBS trace enter and exit calls.
 */
@NBSInstrumented
class SetPasswordActivity$2
  implements View.OnClickListener
{
  final SetPasswordActivity activity;

  SetPasswordActivity$2(SetPasswordActivity paramSetPasswordActivity)
  {
    this.activity = paramSetPasswordActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.onSendCodeClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
