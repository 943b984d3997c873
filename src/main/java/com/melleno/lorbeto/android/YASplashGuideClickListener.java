/*
 * Opens the beginner guide through Navigator, whichever view was clicked. It uses the splash
 * activity's context field as read at click time.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.melleno.ui.Navigator;

/**
 * Opens the beginner guide from the splash context.
 */
class YASplashGuideClickListener
  implements View.OnClickListener
{
  final YASplashActivty splash;

  YASplashGuideClickListener(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void onClick(View paramView)
  {
    Navigator.openBeginnerGuide(this.splash.context);
  }
}
