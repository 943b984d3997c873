package com.melleno.lorbeto.android;

import android.widget.CompoundButton;

/**
 * Mirrors the switch state into the image-preview setting; slogan-image is left untouched.
 */
class DySysSettingPushOffListener
  implements CompoundButton.OnCheckedChangeListener
{
  final DySysSettingActivity activity;

  DySysSettingPushOffListener(DySysSettingActivity paramDySysSettingActivity)
  {
    this.activity = paramDySysSettingActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.thisApp.getHttpClient().setShowImagePreview(paramBoolean);
  }
}
