/*
 * Two small helpers for the downloader: one creates an empty file together with its missing parent
 * directories, the other writes error lines to the log under a fixed tag.
 */
package lorbeto.yamarket.download;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * File and log helpers of the APK downloader.
 */
class DownloadUtils {

	/**
	 * Creates the file and its missing parent directories; an I/O failure is only printed.
	 */
	static void createFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			// createNewFile returns false for a file that already exists, so an existing file is
			// left as it is.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void logError(String message) {
		// Every downloader error uses the tag dltrace, so one log filter shows them all.
		Log.e("dltrace", message);
	}
}
