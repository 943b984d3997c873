/*
 * Thin static wrapper over an analytics agent: init makes three setup calls, passing 0 as the
 * report policy, and onEvent records one event under a string key.
 */
package com.app.stats;

import android.content.Context;

import com.mobclick.android.MobclickAgent;

public class AnalyticsUtil {
	public static void init(Context context) {
		MobclickAgent.onError(context);
		MobclickAgent.setDefaultReportPolicy(context, 0);
		MobclickAgent.updateOnlineConfig(context);
	}
	
	public static void onEvent(Context context, String key) {
		MobclickAgent.onEvent(context, key);
	}
}
