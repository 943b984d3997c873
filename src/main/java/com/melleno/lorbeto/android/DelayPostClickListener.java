/*
 * Opens a new delayed-post dialog on each click, built from the slogan activity and its context,
 * so the pickers start again from their defaults.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DelayPostClickListener implements View.OnClickListener
{
	final DrWriteSloganActivity activity;

	DelayPostClickListener(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		new DelayPostDialog(this.activity, this.activity.context).show();
	}
}
