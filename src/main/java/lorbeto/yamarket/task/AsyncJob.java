package lorbeto.yamarket.task;

import com.share.net.RequestData;

import lorbeto.yamarket.core.CoreManager;

public abstract class AsyncJob extends RequestData {
	private Object result2;
	public AsyncJob(int callbackId) {
		super(callbackId);
	}

	public void deliver(Object result) {
		this.result2 = result;
		CoreManager.getInstance().postResult(this);
	}
	public abstract void onComplete();
	public abstract Object compute();
	public Object getResult2() {
		return result2;
	}
}
