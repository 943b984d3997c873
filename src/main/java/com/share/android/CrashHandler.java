/*
 * Reports a crash to a server and then passes it on to the previous default handler.
 * uncaughtException prints the app version, every static Build field and the full stack trace, and
 * packs them into a JSON object as versionInfo, mobileInfo and errorInfo. It hands that object to
 * FeedbackRequest and only then delegates. setContext must be called first, since both the version
 * lookup and FeedbackRequest use the Context.
 */
package com.share.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.api.FeedbackRequest;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Captured in the constructor, so it is the default that was in place before this handler is
	 * installed.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private static CrashHandler instance;

	private Context context;

	private CrashHandler() {
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized CrashHandler getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new CrashHandler();
			return instance;
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		System.out.println("程序挂掉了 ");
		String versionInfo = getVersionName();
		String mobileInfo = collectDeviceInfo();
		String errorInfo = stackTraceToString(ex);
		System.out.println(versionInfo);
		System.out.println(mobileInfo);
		System.out.println(errorInfo);

		JSONObject jo = new JSONObject();

		try {
			jo.put("versionInfo", versionInfo);
			jo.put("mobileInfo", mobileInfo);
			jo.put("errorInfo", errorInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		new FeedbackRequest(context).sendErrorLog(null, jo.toString());

		defaultHandler.uncaughtException(thread, ex);
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	private String stackTraceToString(Throwable tr) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		pw.close();
		return sw.toString();
	}

	private String collectDeviceInfo() {
		StringBuffer sb = new StringBuffer();
		try {
			// get(null) reads each static field of Build, giving lines like NAME=value; an
			// exception ends the loop but keeps the lines collected so far.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				String value = String.valueOf(field.get(null));
				sb.append(name + "=" + value);
				sb.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private String getVersionName() {
		String versionName;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Used when the context is null or the package lookup fails.
			versionName = "版本号未知";
		}

		return versionName;
	}
}
