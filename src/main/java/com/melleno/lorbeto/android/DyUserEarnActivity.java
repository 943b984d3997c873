/*
 * Monthly income history screen. A MonthPicker holds the selected month, and every query sends the
 * first and last day millis of that month, with the user id and app version, to a
 * DailyIncomeLoader. This activity is the response callback: each response schedules message 0 on
 * a DyUserEarnHandler after 500 ms. onCreate relies on initDateSelector having created both the
 * loader and the handler before the first query runs.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.lorbeto.android.list.loader.DailyIncomeLoader;
import com.melleno.ui.MonthPicker;
import com.melleno.ui.OnDateChangeListener;
import com.share.net.RequestData;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;

public class DyUserEarnActivity extends DrNavagationActivityBase implements
		OnDateChangeListener, Tagged, ResponseCallback {

	DailyIncomeLoader earnView;
	TextView queryCountView;
	
	private Handler handler;

	private MonthPicker dateHelper;

	/** queryDate by month */
	private void queryRecords(ResponseCallback callback, long d1, long d2) {
		// The loader is marked as loading before the request is built.
		this.earnView.setLoading(true);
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
			e.printStackTrace();
		}
		this.earnView.load(new ResponseCallback[] { callback }, param);
	}

	private void initViews() {
		queryCountView = (TextView) findViewById(R.id.dy_earn_querycount);
	}

	private void initDateSelector() {
		
		// The loader is created before the picker, so it already exists when a date change
		// triggers a query.
		initEarnView();
		
		Calendar cal = Calendar.getInstance();
		View view = findViewById(R.id.include_datetime);
		int currYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero based, with January as 0, and that value goes into the picker
		// unchanged.
		int currMonth = cal.get(Calendar.MONTH);
		dateHelper = new MonthPicker(this, view, currYear, currMonth);

		dateHelper.setListener(this);
		// onResponse uses this handler, so it must be set before the query that onCreate starts.
		this.handler=new DyUserEarnHandler(this);
	
	}

	private void initEmpty() {
	}

	private void initTitle() {
		Bundle arguments = null;
		String title = this.getString(R.string.dy_earn_record);
		boolean showLeft = true;
		String leftButtonText = this.getString(R.string.dy_goback);
		boolean showRight = false;
		String rightButtonText = this.getString(R.string.dy_query);
		arguments = NavBarArgs.putNavBarArgs(arguments, title, showLeft,
				leftButtonText, showRight, rightButtonText);
		NavBar navBar = new NavBar(arguments, this);
		navBar.setListener(this);
	}

	private void initEarnView() {
		
		this.earnView = new DailyIncomeLoader(this,findViewById(R.id.earn_activity), this);
		earnView.setDivider(null);
		
	}
	
	@Override
	public void onResponse(RequestData requestData, int statusCode, String tips,Object attachment) {
		// Runs for every response, whatever the status code. It ignores the response data and only
		// schedules message 0 after 500 ms.
		this.handler.sendEmptyMessageDelayed(0, 500);
	}
	
	public void query(ResponseCallback callback, boolean reset) {
		// The range spans the picker's current month, from its first day to its last day in
		// millis.
		long d1 = dateHelper.getFirstDayMillis();
		long d2 = dateHelper.getLastDayMillis();
		this.queryRecords(callback, d1, d2);
	}

	/** query earn in the month. */
	@Override
	public void onRightClick() {
		// Passes this activity as the callback, so onResponse fires for the result.
		this.query(this, true);
	}


	/** query earn in ranged date. */
	@Override
	public void onDateChanged() {
		this.onRightClick();	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_earnhistroy);
		initViews();
		initDateSelector();
		initEmpty();
		initTitle();
		// The first load covers the current month, which is the picker's starting selection.
		query(this,false);
	}


}
