/*
 * Exits the app from the main screen's exit dialog.
 */
package com.melleno.lorbeto.android;

import android.content.DialogInterface;

class YAMainExitDialogListener
  implements DialogInterface.OnClickListener
{
  final YAMainActivity activity;

  YAMainExitDialogListener(YAMainActivity paramYAMainActivity)
  {
    this.activity = paramYAMainActivity;
  }

  /**
   * The button index is ignored, so any button this listener is attached to exits the app.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.exitApp();
  }
}
