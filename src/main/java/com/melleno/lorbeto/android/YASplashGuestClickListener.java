/*
 * Forwards each click to initAndEnter on the splash activity given at construction, whichever view
 * was clicked.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Any click runs the splash init-and-enter step.
 */
class YASplashGuestClickListener
  implements View.OnClickListener
{
  final YASplashActivty splash;

  YASplashGuestClickListener(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void onClick(View paramView)
  {
    this.splash.initAndEnter();
  }
}
