/*
 * Builds a view intent for a downloaded APK, typed as a package archive so the system offers its
 * installer.
 */
package com.share.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import lorbeto.yamarket.download.DownloadPaths;

/**
 * Opens the system installer for a downloaded APK in the download directory.
 */
public class ApkInstaller {

	/**
	 * @param name file name of the APK without the ".apk" extension
	 */
	public static void install(Context context, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The path is a plain concatenation, so "app" becomes the download directory string
		// followed by "app.apk".
		intent.setDataAndType(Uri.fromFile(new File(DownloadPaths.getDownloadDir() + name + ".apk")),
				"application/vnd.android.package-archive");
		// Needed because the context may not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
