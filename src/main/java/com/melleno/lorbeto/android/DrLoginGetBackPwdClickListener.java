/*
 * Forwards every click to the login activity given at construction, calling openGetBackPwd
 * whichever view was clicked.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Opens the password recovery screen.
 */
class DrLoginGetBackPwdClickListener
  implements View.OnClickListener
{
  final DrLoginActivity activity;

  DrLoginGetBackPwdClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openGetBackPwd();
  }
}
