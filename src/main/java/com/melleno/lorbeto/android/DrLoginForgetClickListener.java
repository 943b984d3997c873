package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Opens registration with no preset data, unlike the third-party path that passes an sns token.
 */
class DrLoginForgetClickListener
  implements View.OnClickListener
{
  final DrLoginActivity activity;

  DrLoginForgetClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openRegister(null);
  }
}
