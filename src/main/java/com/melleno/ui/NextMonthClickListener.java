/*
 * Steps the picker forward one month, wrapping December to January of the next year. It steps only
 * while the picker's year is before the current year or its month is before the current month, and
 * it redraws only when a step happens.
 */
package com.melleno.ui;

import android.view.View;

import java.util.Calendar;

class NextMonthClickListener implements View.OnClickListener {
	final MonthPicker picker;

	NextMonthClickListener(MonthPicker picker) {
		this.picker = picker;
	}
	@Override
	public void onClick(View v) {
		if (picker.year < picker.calendar.get(Calendar.YEAR)
				|| picker.month < picker.calendar.get(Calendar.MONTH)) {
			picker.month++;
			if (picker.month > 11) {
				picker.month = 0;
				picker.year++;
			}
			picker.updateDisplay();
		}
	}
}
