/*
 * Download task that treats finished, paused and failed as stopped; ProgressPoller uses this check
 * to end its polling.
 */
package lorbeto.yamarket.download;

import com.melleno.lorbeto.android.YAThisApp;

public class ApkDownloadTask extends DownloadTask{


	public ApkDownloadTask(YAThisApp app, String url) {
		super(app, url);
	}

	public boolean isStopped() {
		int state = this.getState();
		return state==STATE_FINISHED 
        || state==STATE_PAUSED
        || state==STATE_FAILED; 
	}
}
