/*
 * Writes each switch change straight into the ad settings, reached through the activity's thisApp.
 * There is no confirm step, so the stored flag matches the last switch change.
 */
package com.melleno.lorbeto.android;

import android.widget.CompoundButton;

/**
 * Mirrors the switch state into the slogan-image setting on every change.
 */
class DySysSettingSloganImageListener
  implements CompoundButton.OnCheckedChangeListener
{
  final DySysSettingActivity activity;

  DySysSettingSloganImageListener(DySysSettingActivity paramDySysSettingActivity)
  {
    this.activity = paramDySysSettingActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.thisApp.getAdSettings().setShowSloganImage(paramBoolean);
  }
}
