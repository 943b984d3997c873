package com.melleno.ui;

import android.view.View;

/**
 * Moves back one month with no lower limit; January steps to December of the year before.
 */
class PrevMonthClickListener implements View.OnClickListener {
	final MonthPicker picker;

	PrevMonthClickListener(MonthPicker picker) {
		this.picker = picker;
	}
	@Override
	public void onClick(View v) {
		picker.month--;
		// months are zero-based, so wrap to December only below January
		if (picker.month < 0) {
			picker.month = 11;
			picker.year--;
		}
		picker.updateDisplay();
	}
}
