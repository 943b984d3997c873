package com.app.stats;

import android.content.Context;

import com.mobclick.android.b;

public class AnalyticsUtil {
	/**
	 * Call once with an application context before any onEvent call.
	 */
	public static void init(Context context) {
		b.c(context);
		b.a(context, 0);
		b.e(context);
	}
	
	/**
	 * Records the named event; the key is passed through unchanged.
	 */
	public static void onEvent(Context context, String key) {
		b.a(context, key);
	}
}
