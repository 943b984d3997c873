/*
 * Callback that MonthPicker calls each time it redraws its selected month.
 */
package com.melleno.ui;

public interface OnDateChangeListener {
	void onDateChanged();
}
