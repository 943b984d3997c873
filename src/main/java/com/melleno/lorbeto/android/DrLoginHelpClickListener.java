/*
 * Opens the beginner guide from the login screen, using the activity's stored context.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.melleno.ui.Navigator;

class DrLoginHelpClickListener
  implements View.OnClickListener
{
  final DrLoginActivity activity;

  DrLoginHelpClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onClick(View paramView)
  {
    Navigator.openBeginnerGuide(this.activity.context);
  }
}
