/*
 * After every edit, updates the slogan length counter: the remaining allowance is shown in blue
 * under one label, and once the text is too long the overflow is shown in red under another.
 */
package com.melleno.lorbeto.android;

import android.text.Editable;
import android.text.TextWatcher;

class SloganTextWatcher
implements TextWatcher
{
	final DrWriteSloganActivity activity;
	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	SloganTextWatcher(DrWriteSloganActivity paramDrWritePostActivity)
	{
		this.activity = paramDrWritePostActivity;
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
		// Remaining allowance out of 240 length units, halved for display
		int i = 240 - com.share.util.StringUtils.countLength(editable.toString());
		// Integer division truncates toward zero: a counted length of 100 leaves 140, so 70 is
		// shown; a length of 241 gives -1, so j is 0 and the counter shows 0 in blue.
		int j = i / 2;
		this.activity.warningView.setText("还可输入");
		this.activity.lengthView.setText(String.valueOf(j));
		this.activity.lengthView.setTextColor(this.activity.getResources().getColor(R.color.font_blue));
		this.selectionStart = this.activity.contentEdit.getSelectionStart();
		this.selectionEnd = this.activity.contentEdit.getSelectionEnd();
		// Only a counted length of 242 or more makes j negative; for example, 250 gives -10, j is
		// -5, and 5 is shown as the overflow.
		if (j < 0)
		{
			this.activity.warningView.setText("您已超出");
			this.activity.lengthView.setText(String.valueOf(0 - j));
			this.activity.lengthView.setTextColor(this.activity.getResources().getColor(R.color.red));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
		this.text = paramCharSequence;
	}
}
