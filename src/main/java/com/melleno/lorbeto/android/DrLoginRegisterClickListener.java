/*
 * Forwards every click to the login activity given at construction, calling openRegister whichever
 * view was clicked and never supplying any token.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Opens registration with no preset data, unlike the third-party path that passes an sns token.
 */
class DrLoginRegisterClickListener
  implements View.OnClickListener
{
  final DrLoginActivity activity;

  DrLoginRegisterClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openRegister(null);
  }
}
