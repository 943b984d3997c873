/*
 * Follows a check box on the write-slogan screen: each change shows or hides the activity's timer
 * button, which is looked up on the activity when the change happens rather than stored in this
 * listener.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.CompoundButton;

class DelayCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final DrWriteSloganActivity activity;

	DelayCheckChangeListener(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
	{
		View localButton = this.activity.timerButton;
		int i;
		// When checked, the timer button is shown (VISIBLE, 0). When unchecked, it is removed from
		// layout (GONE, 8).
		if (paramBoolean)
			i = View.VISIBLE;
		else
			i = View.GONE;
		localButton.setVisibility(i);
	}
}
