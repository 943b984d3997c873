/*
 * On each time picker change, calls the dialog's refresh, which rereads both pickers and updates
 * the label and the activity's delay time.
 */
package com.melleno.lorbeto.android;

import android.widget.TimePicker;

class DelayPostTimeChangedListener
  implements TimePicker.OnTimeChangedListener
{
  final DelayPostDialog dialog;

  DelayPostTimeChangedListener(DelayPostDialog dialog)
  {
	  this.dialog = dialog;
  }
  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
  {
      this.dialog.refreshTimeLabel();
  }
}
