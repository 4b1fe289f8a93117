package com.velrono.android.module.login.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to onBackClick. Keep the NBS enter and exit calls paired around any added work.
 */
@NBSInstrumented
class LoginActivity$3
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$3(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.onBackClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
