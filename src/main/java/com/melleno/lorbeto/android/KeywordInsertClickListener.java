/*
 * Appends a fixed keyword to the slogan text box on each click. The box is read from the activity
 * when the click happens.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class KeywordInsertClickListener implements View.OnClickListener
{
	final DrWriteSloganActivity activity;
	private final String text;

	KeywordInsertClickListener(DrWriteSloganActivity activity, String str)
	{
		this.activity = activity;
		this.text = str;
	}

	@Override
	public void onClick(View v)
	{
		// The text is appended at the end wherever the cursor is, and the cursor then moves to the
		// new end.
		this.activity.contentEdit.setText(new StringBuilder(String.valueOf(this.activity.contentEdit.getText().toString())).append(this.text).toString());
		// The length is read after setText; for example "ab" plus "#x" gives 4, so the cursor
		// lands right after the added text.
		this.activity.contentEdit.setSelection(this.activity.contentEdit.getText().toString().length());
	}
}
