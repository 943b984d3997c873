/*
 * Runs AsyncJobs on a pool of 3 core and up to 10 threads with a 10-slot queue; once all threads
 * are busy and the queue is full, submit throws RejectedExecutionException.
 */
package lorbeto.yamarket.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutor {
	private JobExecutor instance;
	private ThreadPoolExecutor pool;
	
	public JobExecutor() {
		if (instance == null) {
			pool = new ThreadPoolExecutor(3,
					10,
					1,
					TimeUnit.SECONDS, 
					new ArrayBlockingQueue(10));
		}
	}
	
	public void submit(AsyncJob job) {
		pool.execute(new JobRunnable(job));
	}
}
