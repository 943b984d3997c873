/*
 * Path helpers: one tests whether a path exists, the other creates missing parent folders before a
 * file is written there.
 */
package com.share.android;

import java.io.File;

/**
 * File checks used by the image caches.
 */
public class FileUtils {

	/**
	 * True when a file exists at the path; false for a null path.
	 */
	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Creates the missing parent directories of the file at the path.
	 */
	public static void createParentDirs(String path) {
		// getParentFile is null for a bare name such as "a.jpg", which the null check skips.
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
