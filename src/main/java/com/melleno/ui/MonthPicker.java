/*
 * Keeps a selected year and zero-based month, shows them as a label in a text view, and lets two
 * buttons step the selection back or forward. The constructor finds the views, attaches the step
 * listeners, then draws the first label. Those listeners change month and year directly and call
 * updateDisplay, which also notifies the OnDateChangeListener if one is set. getFirstDayMillis and
 * getLastDayMillis turn the selection into a time span by formatting date strings and parsing them
 * with DateFormatter.
 */
package com.melleno.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import com.share.util.DateFormatter;

import java.util.Calendar;

public class MonthPicker {
	private TextView queryTimeView;
	private View leftButton;
	private View rightButton;
	private Context context;

	/**
	 * Zero-based as in Calendar, where 0 is January; month and year are package-visible so the
	 * step listeners can change them.
	 */
	int month;
	int year;
	
	private OnDateChangeListener listener;
	
	/**
	 * Read once at construction; NextMonthClickListener compares against it as the current date,
	 * and it is not refreshed afterwards.
	 */
	Calendar calendar = Calendar.getInstance();


	/**
	 * Adds a leading zero only to one-character results: 7 gives "07", 12 stays "12".
	 */
	private static String padZero(int number) {
		String num = Integer.toString(number);
		if (num.length() == 1) {
			num = "0" + num;
		}
		return num;
	}

	/**
	 * Shifts the zero-based month to one-based, so month 0 shows as 01 and month 11 as 12.
	 */
	public static String formatYearMonth(int year, int month) {
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("年")
				.append(padZero(month + 1)).append("月");
		return sb.toString();
	}
	
	/**
	 * Produces year-MM-dd with the month shifted to one-based and the day used as given: month 1,
	 * day 5 gives the suffix -02-05.
	 */
	public static String formatDate(int year, int month, int day) {
		Log.i("getDateStr--------------------", ""+month);
		StringBuffer sb = new StringBuffer();
		sb.append(year).append("-")
				.append(padZero(month+1)).append("-")
				.append(padZero(day));
		return sb.toString();
	}
	
	public MonthPicker(Context context, View view, int mYear, int mMonth) {
		this.context = context;
		year = mYear;
		month = mMonth;
		bindViews(view);
		bindListeners();
		// Runs before setListener can be called, so the first label is drawn without notifying
		// anyone.
		updateDisplay();
	}
	
	private void bindViews(View view) {
		queryTimeView = (TextView) view.findViewById(R.id.dy_queryTime);
		leftButton = view.findViewById(R.id.dy_dataquery_left);
		rightButton = view.findViewById(R.id.dy_dataquery_right);
	}

	/**
	 * Setting day 1 along with year and month keeps the current day from spilling into the next
	 * month; month 1 then yields 28 or 29.
	 */
	private int getLastDayOfMonth(int year, int month) {
		Log.i("getLastDayOfMonth--------------", ""+month);
		Calendar c = Calendar.getInstance();
		c.set(year, month, 1);
		
		return c.getActualMaximum(Calendar.DATE);
	}
 
	private void bindListeners() {
		leftButton.setOnClickListener(new PrevMonthClickListener(this));
		rightButton.setOnClickListener(new NextMonthClickListener(this));
	}
	
	/**
	 * Shows the selected month and notifies the listener.
	 */
	final void updateDisplay() {
		queryTimeView.setText(formatYearMonth(year, month));
		if (listener != null) {
			listener.onDateChanged();
		}
	}

	public long getFirstDayMillis() {
		String fd = formatDate(year, month, 1);
		return DateFormatter.parseDate(fd).getTime();
	}
	
	/**
	 * Setting a listener does not redraw, so its first notification comes with the next button
	 * step.
	 */
	public void setListener(OnDateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Appending 23:59:59 makes the span cover the whole last day: month 1 in a non-leap year
	 * parses the 28th at 23:59:59.
	 */
	public long getLastDayMillis() {
		int lastDay = getLastDayOfMonth(year, month);
		String ld = formatDate(year, month, lastDay);
		ld += " 23:59:59";
		return DateFormatter.parseDateTime(ld).getTime();
	}

}
