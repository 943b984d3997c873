/*
 * While the manager is started, notifies the listeners with the current task every two seconds. It
 * clears started once the task reports stopped, which ends the loop.
 */
package lorbeto.yamarket.download;

class ProgressPoller implements Runnable {
	
    final DownloadManager manager;

    ProgressPoller(DownloadManager manager) {
		this.manager = manager;
	}

    public void run() {
        while (manager.started) {
            try {
            	manager.notifyListeners();
                if (manager.currentTask.isStopped()) {
                	manager.started = false;
                }
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
