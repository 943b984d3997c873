/*
 * Every click opens the setting screen's change-password flow.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Forwards every click to the setting's openChangePassword.
 */
class DyUserSettingClickListener
  implements View.OnClickListener
{
  final DyUserSetting setting;

  DyUserSettingClickListener(DyUserSetting paramDyUserSetting)
  {
    this.setting = paramDyUserSetting;
  }

  public void onClick(View paramView)
  {
    this.setting.openChangePassword();
  }
}
