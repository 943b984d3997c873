/*
 * Builds paged, time-bounded queries for a user's income records and conversion records, and sends
 * them through the inherited request pipeline. Each method fills a JSON body with lastId, userId,
 * the app's version name and the start and end times. It then picks a task code from min_id,
 * registers the callbacks with prepareRequests and calls sendPrepared(false).
 */
package lorbeto.yamarket.api;

import android.content.Context;
import android.util.Log;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class IncomeRequest extends ApiRequest {

	public IncomeRequest(Context context) {
		super(context);
	}

	/**
	 * 加载收入记录
	 * 
	 * @param callbacks
	 *            回调函数
	 * @param min_id
	 *            最小ID，即起始ID
	 * @param user_id
	 *            用户ID
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public void loadIncome(ResponseCallback[] callbacks, int min_id, int user_id, 
			long startTime, long endTime) {
		// If any put throws, the stack trace is printed and the request is still sent with only
		// the keys added before the failure.
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
			jo.put("userId", user_id);
			jo.put("versionName", app.getAppConfig().getVersionName());
			jo.put("startTime", startTime);
			jo.put("endTime", endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A positive min_id gives task code 10003, and zero or a negative value gives 10002; for
		// example, min_id 57 yields 10003 and min_id 0 yields 10002.
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		prepareRequests(callbacks, taskCode, "api/income.action", jo);
		sendPrepared(false);
	}

	/**
	 * 加载兑换记录
	 * 
	 * @param callbacks
	 *            回调函数
	 * @param min_id
	 *            最小ID
	 * @param uid
	 *            用户ID
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	public void loadConvertRecords(ResponseCallback[] callbacks, int min_id,
			int uid, long startTime, long endTime) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("lastId", min_id);
			jo.put("userId", uid);
			jo.put("versionName", app.getAppConfig().getVersionName());
			jo.put("startTime", startTime);
			jo.put("endTime", endTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The epoch-millisecond bounds become java.sql.Date values only so they can be logged in
		// formatted form; the JSON body is already complete and is not changed here.
		Date start = new Date(startTime);
		com.share.util.DateFormatter.format(start);
		String start_s = com.share.util.DateFormatter.format(start);
		Log.i("开始时间=========================", start_s);
		Date end = new Date(endTime);
		com.share.util.DateFormatter.format(end);
		String end_s = com.share.util.DateFormatter.format(end);
		Log.i("结束时间=========================", end_s);
		int taskCode = ((min_id > 0) ? 10003 : 10002);
		prepareRequests(callbacks, taskCode, "api/convert.action", jo);
		sendPrepared(false);
	}
}
