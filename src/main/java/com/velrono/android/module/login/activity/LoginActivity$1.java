package com.velrono.android.module.login.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Forwards clicks to onLoginClick. The NBS enter and exit calls must stay paired around the
 * handler body.
 */
@NBSInstrumented
class LoginActivity$1
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$1(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.onLoginClick();
    NBSEventTraceEngine.onClickEventExit();
  }
}
