/*
 * Closes the delayed-post dialog when cancel is clicked, leaving the activity's delay time as the
 * dialog last set it.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DelayPostCancelClickListener implements View.OnClickListener
{
	final DelayPostDialog dialog;

	DelayPostCancelClickListener(DelayPostDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		this.dialog.dismiss();
	}
}
