/*
 * On click, hides the soft keyboard for the message field and then asks the activity to send the
 * message.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.melleno.ui.UiUtils;

class MessageEditClickListener
implements View.OnClickListener
{
	final DrWriteMessageActivity activity;

	MessageEditClickListener(DrWriteMessageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		UiUtils.hideKeyboard(activity.context, activity.contentEdit);
		activity.sendMessage();
	}
}
