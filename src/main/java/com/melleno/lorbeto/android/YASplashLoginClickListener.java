/*
 * Forwards each click to goToLogin on the splash activity given at construction.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Sends the user to login.
 */
class YASplashLoginClickListener
  implements View.OnClickListener
{
  final YASplashActivty splash;

  YASplashLoginClickListener(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void onClick(View paramView)
  {
    this.splash.goToLogin();
  }
}
