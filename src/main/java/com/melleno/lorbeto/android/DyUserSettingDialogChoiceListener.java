/*
 * Acts on the photo-source choice made in the picker dialog.
 */
package com.melleno.lorbeto.android;

import android.content.DialogInterface;

import com.share.android.ImagePicker;

class DyUserSettingDialogChoiceListener
  implements DialogInterface.OnClickListener
{
  final DyUserSetting setting;
  private final ImagePicker helper;

  DyUserSettingDialogChoiceListener(DyUserSetting paramDyUserSetting, ImagePicker paramImagePicker)
  {
    this.setting = paramDyUserSetting;
    this.helper = paramImagePicker;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Choice 0 takes a photo with the camera, choice 1 picks an existing image, and any other
    // index does nothing.
    switch (paramInt)
    {
    default:
      return;
    case 0:
      this.helper.capturePhoto();
      return;
    case 1:
    }
    this.helper.pickImage();
  }
}
