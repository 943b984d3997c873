package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Opens the password recovery screen.
 */
class DrLoginActionClickListener
  implements View.OnClickListener
{
  final DrLoginActivity activity;

  DrLoginActionClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openGetBackPwd();
  }
}
