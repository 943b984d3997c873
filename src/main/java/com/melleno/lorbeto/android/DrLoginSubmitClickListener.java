/*
 * Sends every click on the login button to the activity's submitLogin.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DrLoginSubmitClickListener
  implements View.OnClickListener
{
  final DrLoginActivity activity;

  DrLoginSubmitClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.submitLogin();
  }
}
