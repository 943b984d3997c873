/*
 * Thread body that runs one task's download on the thread that DownloadTask.start creates.
 */
package lorbeto.yamarket.download;

class DownloadRunner implements Runnable {
    final DownloadTask task;

    DownloadRunner(DownloadTask task) {
		this.task = task;
	}

    public void run() {
    	task.runDownload();
    }
}
