package com.velrono.android.module.login.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards back-button clicks to onBackClick, between the paired NBS trace enter and exit calls.
 */
@NBSInstrumented
class SetPasswordActivity$1
  implements View.OnClickListener
{
  final SetPasswordActivity activity;

  SetPasswordActivity$1(SetPasswordActivity paramSetPasswordActivity)
  {
    this.activity = paramSetPasswordActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.onBackClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
