package com.velrono.android.module.login.activity;

import android.view.View;

import com.velrono.android.basicarc.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs steps=forget, then opens the forgotten-password page through the app's own scheme handler.
 */
@NBSInstrumented
class LoginActivity$5
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginActivity$5(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    Map localMap = new HashMap();
    localMap.put("steps", "forget");
    LoginActivity.recordEvent(this.activity, "app_login", localMap);
    // The inner URL is percent-encoded so its ':' and '/' stay inside the outer url parameter
    // instead of splitting the query.
    String str = "ishop://m.shop.example/app/show/web?nologin=1&" + "url=" + URLEncoder.encode("http://m.shop.example/loginreg/forgetpwdphone");
    Utils.openVelronoScheme(this.activity, str);
    NBSEventTraceEngine.onClickEventExit();
  }
}
