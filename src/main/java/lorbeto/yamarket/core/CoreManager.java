/*
 * Keeps one process-wide instance whose Handler lives on the main thread. Background code calls
 * postResult with a finished AsyncJob, which queues a message that MessageHandler handles later on
 * the main thread. Callers must run init on the main thread before any getInstance or postResult,
 * because the Handler is bound to the looper of the thread that creates it.
 */
package lorbeto.yamarket.core;

import android.content.Context;
import android.os.Handler;

import lorbeto.yamarket.task.AsyncJob;

/**
 * Process-wide singleton created on the main thread at application start. It hands finished
 * background jobs back to the main thread through a MessageHandler (what 1 = AsyncJob.onComplete).
 */
public class CoreManager {
	/**
	 * Set once by the first init and never replaced, so later init calls return the same object.
	 */
	private static CoreManager instance;
	private Handler handler;

	private CoreManager() {
		// The no-argument Handler constructor binds to the calling thread's looper, which is why
		// init has to run on the main thread.
		handler = new MessageHandler();
	}

	/**
	 * Creates the singleton; must be called on the main thread.
	 */
	public static CoreManager init(Context context) {
		if (instance == null) {
			instance = new CoreManager();
		}
		return instance;
	}

	/**
	 * Null until init has run.
	 */
	public static CoreManager getInstance() {
		return instance;
	}

	public void postResult(AsyncJob job) {
		// The message carries what 1 and the job as its obj; sendMessage only queues it, so the
		// job's completion runs later on the handler's thread, not inside this call.
		handler.sendMessage(handler.obtainMessage(1, job));
	}
}
