/*
 * Withdrawal history screen that mirrors the income history flow. A MonthPicker supplies the
 * selected month's first and last day millis, and a WithdrawRecordLoader loads the records with
 * JSON parameters. Queries here pass null instead of a callback, and this class has no response
 * handler. onCreate creates the loader, then the date selector, then runs the first query for the
 * current month.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.lorbeto.android.list.loader.WithdrawRecordLoader;
import com.melleno.ui.MonthPicker;
import com.melleno.ui.OnDateChangeListener;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;

public class DyUserPayActivity extends DrNavagationActivityBase  implements OnDateChangeListener,Tagged{
	
	private WithdrawRecordLoader payView;
	private MonthPicker dateHelper;
	private void queryRecords(ResponseCallback callback, long d1, long d2) {
		// The loader is marked as loading before the parameters are built.
		payView.setLoading(true);
		int userId = app.getUserId();
		String versionName = app.getAppConfig().getVersionName();
		JSONObject param = new JSONObject();
		try {
			// Every parameter is sent as a string, including the numeric user id and the
			// millisecond bounds.
			param.put("userId", String.valueOf(userId));
			param.put("versionName", versionName);
			param.put("startTime", String.valueOf(d1));
			param.put("endTime", String.valueOf(d2));
		} catch (JSONException e) {
			// If a put fails, the partly filled param object is still sent to the loader.
			e.printStackTrace();
		}
		payView.load(new ResponseCallback[] { callback }, param);
	}
	private void initTitle() {
		Bundle arguments = null;
		String title = this.getString(R.string.dy_pay_record);
		boolean showLeft = true;
		String leftButtonText = this.getString(R.string.dy_goback);
		boolean showRight = false;
		String rightButtonText = this.getString(R.string.dy_query);
		arguments = NavBarArgs.putNavBarArgs(arguments, title, showLeft,
				leftButtonText, showRight, rightButtonText);
		// The right button is hidden through showRight false, so queries come from the picker and
		// from onCreate.
		NavBar navBar = new NavBar(arguments, this);
		navBar.setListener(this);
	}
	
	private void initDateSelector() {
		Calendar cal = Calendar.getInstance();
		View view = findViewById(R.id.include_datetime);
		int currYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero based and is passed to the picker as is, so the picker starts on
		// the current month.
		int currMonth = cal.get(Calendar.MONTH);
		dateHelper = new MonthPicker(this, view, currYear, currMonth);

		dateHelper.setListener(this);
	}
	
	private void initEmpty() {
	}
	private void initPayView() {
		
		// The loader is created before the date selector, so it exists before any date change can
		// call query.
		this.payView = new WithdrawRecordLoader(this,findViewById(R.id.pay_activity), this);
		payView.setDivider(null);
		
	}

	public void query(ResponseCallback callback, boolean reset) {
		// Both bounds come from the picker's current month, first day to last day in millis.
		long d1 = dateHelper.getFirstDayMillis();
		long d2 = dateHelper.getLastDayMillis();
		this.queryRecords(callback, d1, d2);
	}

	/** query payments in the month. */
	@Override
	public void onRightClick() {
		this.query(null, true);
	}


	/** query payments in ranged date. */
	@Override
	public void onDateChanged() {
		this.onRightClick();	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_payhistroy);
		initEmpty();
		initTitle();
		initPayView();
		initDateSelector();
		// Loads the current month's withdrawal records as soon as the screen is built.
		query(null,false);
	}


}
