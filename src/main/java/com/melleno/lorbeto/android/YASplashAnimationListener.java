/*
 * Opens the beginner guide when the splash animation ends.
 */
package com.melleno.lorbeto.android;

import android.view.animation.Animation;

class YASplashAnimationListener
  implements Animation.AnimationListener
{
  final YASplashActivty splash;

  YASplashAnimationListener(YASplashActivty paramYASplashActivty)
  {
    this.splash = paramYASplashActivty;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    // Only the end of the animation does anything; start and repeat are ignored.
    this.splash.showBeginnerGuide();
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
