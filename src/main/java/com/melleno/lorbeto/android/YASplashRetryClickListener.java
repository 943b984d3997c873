package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Retry sends the user to login.
 */
class YASplashRetryClickListener
  implements View.OnClickListener
{
  final YASplashActivty splash;

  YASplashRetryClickListener(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void onClick(View paramView)
  {
    this.splash.goToLogin();
  }
}
