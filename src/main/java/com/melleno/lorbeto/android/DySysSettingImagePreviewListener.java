/*
 * Writes each switch change straight into the ad settings, reached through the activity's thisApp.
 * There is no confirm step, so the stored preview flag follows the switch at once.
 */
package com.melleno.lorbeto.android;

import android.widget.CompoundButton;

/**
 * Mirrors the switch state into the image-preview setting; slogan-image is left untouched.
 */
class DySysSettingImagePreviewListener
  implements CompoundButton.OnCheckedChangeListener
{
  final DySysSettingActivity activity;

  DySysSettingImagePreviewListener(DySysSettingActivity paramDySysSettingActivity)
  {
    this.activity = paramDySysSettingActivity;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.activity.thisApp.getAdSettings().setShowImagePreview(paramBoolean);
  }
}
