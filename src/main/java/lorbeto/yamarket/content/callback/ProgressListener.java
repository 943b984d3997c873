/*
 * Receives progress as a start position and a total.
 */
package lorbeto.yamarket.content.callback;

public interface ProgressListener {

	public void onProgress(int start, int total);
}
