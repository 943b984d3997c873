/*
 * compute runs first; deliver stores its value for getJobResult, then passes the job to
 * CoreManager.postResult. onComplete is the hook MessageHandler calls for message code 1.
 */
package lorbeto.yamarket.task;

import com.share.net.RequestData;

import lorbeto.yamarket.core.CoreManager;

public abstract class AsyncJob extends RequestData {
	private Object jobResult;
	public AsyncJob(int callbackId) {
		super(callbackId);
	}

	public void deliver(Object result) {
		this.jobResult = result;
		CoreManager.getInstance().postResult(this);
	}
	public abstract void onComplete();
	public abstract Object compute();
	public Object getJobResult() {
		return jobResult;
	}
}
