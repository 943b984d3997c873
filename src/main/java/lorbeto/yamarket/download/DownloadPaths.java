/*
 * Returns the fixed download directory, first creating a marker file in it through DownloadUtils.
 */
package lorbeto.yamarket.download;

public class DownloadPaths {
	
	public static String getDownloadDir() {
		final String dir = "/sdcard/quillmart/";
		DownloadUtils.createFile(dir+"1.txt");
		return dir;
	}
}
