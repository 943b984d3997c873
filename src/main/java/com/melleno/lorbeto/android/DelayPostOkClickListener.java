/*
 * Dismisses the delayed-post dialog first and then submits, so the dialog is closed even when
 * submit rejects the time.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DelayPostOkClickListener implements View.OnClickListener
{
	final DelayPostDialog dialog;

	DelayPostOkClickListener(DelayPostDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		this.dialog.dismiss();
		this.dialog.submit();
	}
}
