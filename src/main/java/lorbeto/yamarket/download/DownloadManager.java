/*
 * Runs at most one download and reports its progress. startDownload starts the task and a
 * ProgressPoller thread. That thread calls notifyListeners with the current task every two seconds
 * until the task stops.
 */
package lorbeto.yamarket.download;

import com.melleno.lorbeto.android.YAThisApp;

import java.util.Vector;

import lorbeto.yamarket.content.callback.ResultCallback;

public class DownloadManager {
	private YAThisApp context;
	private Vector listeners;
	/**
	 * Package-visible so ProgressPoller can read it and clear it when the task stops. While it is
	 * true, startDownload ignores any new URL.
	 */
	boolean started;
	ApkDownloadTask currentTask;
	
	
	
	public DownloadManager(YAThisApp context) {
		this.context = context;
		this.listeners = new Vector();
		started = false;
		
	}


	final void notifyListeners() {
		if (listeners.size() == 0) {
			return;
		} 
		int size = listeners.size();
        for (int i=0; i<size; i++) {
        	ResultCallback callback = (ResultCallback) listeners.get(i);
        	callback.onResult(currentTask);
        }
	}
	
	private void startTask(String url) {
		currentTask = new ApkDownloadTask(context,url);
        currentTask.start();
	}

	public void startDownload(String url) {
		if (started) {
			return;
		}
		startTask(url);
		started = true;
		new Thread(new ProgressPoller(this)).start();
	}


	public void addListener(ResultCallback callback) {
		listeners.add(callback);
	}

	public void removeListener(ResultCallback callback) {
		listeners.remove(callback);
	}
	
}
