/*
 * Whenever the date picker changes, recomputes the dialog's publish-time label and the activity's
 * delay time; the new date is read back from the picker, not from the arguments.
 */
package com.melleno.lorbeto.android;

import android.widget.DatePicker;

class DelayPostDateChangedListener
implements DatePicker.OnDateChangedListener
{
	final DelayPostDialog dialog;

	DelayPostDateChangedListener(DelayPostDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
	      this.dialog.refreshTimeLabel();
	}
}
