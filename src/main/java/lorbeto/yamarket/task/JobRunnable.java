/*
 * Worker-thread body: calls the job's compute, then passes the value to deliver.
 */
package lorbeto.yamarket.task;

public class JobRunnable implements Runnable {
	AsyncJob job;
	public JobRunnable(AsyncJob job) {
		this.job = job;
	}
	@Override
	public void run() {
		Object result = this.job.compute();
		job.deliver(result);
	}
}
