/*
 * Update callback for the splash screen that writes its outcome into the splash activity's shared
 * fields. onComplete sets a bit in initFlags and may set hasLoginState, and onStart may move on to
 * the main screen.
 */
package com.melleno.lorbeto.android;

import lorbeto.yamarket.content.callback.Listener;

class YASplashUpdateListener
  implements Listener
{
  final YASplashActivty splash;

  YASplashUpdateListener(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void onComplete(Object paramObject)
  {
    // Marks login checked. A non-null result must be a Boolean; only false sets hasLoginState.
    this.splash.initFlags = (byte)(this.splash.initFlags | this.splash.FLAG_LOGIN_CHECKED);
    if ((paramObject != null) && (((Boolean)paramObject).booleanValue() ^ true))
      this.splash.hasLoginState = true;
  }

  public void onStart()
  {
    // hasLoginState is set just before the check, so entry depends on canEnterMain alone.
    this.splash.hasLoginState = true;
    if ((this.splash.canEnterMain) && (this.splash.hasLoginState))
      this.splash.goToMainFromIntent();
  }
}
