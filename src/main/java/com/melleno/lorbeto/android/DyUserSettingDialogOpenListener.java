/*
 * Opens the photo-source dialog on the setting screen with a new image picker.
 */
package com.melleno.lorbeto.android;

import android.app.Activity;
import android.view.View;

import com.share.android.ImagePicker;

class DyUserSettingDialogOpenListener
  implements View.OnClickListener
{
  final DyUserSetting setting;

  DyUserSettingDialogOpenListener(DyUserSetting paramDyUserSetting)
  {
    this.setting = paramDyUserSetting;
  }

  public void onClick(View paramView)
  {
    // A new picker is made on every click and stored on the setting. The setting's context must be
    // an Activity, or the cast fails.
    this.setting.imagePicker = new ImagePicker((Activity)this.setting.context);
    // The dialog gets the same picker that was just stored, with null for the second argument.
    this.setting.showPickDialog(this.setting.imagePicker, null);
  }
}
