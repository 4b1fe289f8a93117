package com.velrono.android.module.login.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs an app_login event with steps=regist before opening the registration screen.
 */
@NBSInstrumented
class LoginActivity$4
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$4(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    Map localMap = new HashMap();
    localMap.put("steps", "regist");
    LoginActivity.recordEvent(this.activity, "app_login", localMap);
    Intent localIntent = new Intent(this.activity, RegActivity.class);
    // Request code 1 tags this launch, so RegActivity's result reaches LoginActivity's
    // onActivityResult with that code.
    this.activity.startActivityForResult(localIntent, 1);
    NBSEventTraceEngine.onClickEventExit();
  }
}
