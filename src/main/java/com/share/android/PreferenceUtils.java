/*
 * Reads and writes string values in one private SharedPreferences file named "perference". A null
 * context makes reads return null even when a default is given, and makes writes do nothing.
 * commit writes synchronously, and its boolean result is ignored.
 */
package com.share.android;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static String getPreference(Context context, String key) {
		
		return getPreferenceWithDefault(context, key, null);
	}
	
	public static String getPreferenceWithDefault(Context context, String key, String def) {
		if(context == null){
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences("perference", Context.MODE_PRIVATE);
		return prefs.getString(key, def);
	}
	
	public static void putPreference(Context context, String key, String value){
		if(context != null){
		SharedPreferences prefs = context.getSharedPreferences("perference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
		}
	}
}
