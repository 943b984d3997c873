/*
 * Runs on its looper's thread: code 0 delivers a NetworkCommand's parsed result to its listeners,
 * code 1 calls an AsyncJob's onComplete, and other codes are ignored.
 */
package lorbeto.yamarket.core;

import android.os.Handler;
import android.os.Message;

import lorbeto.yamarket.command.NetworkCommand;
import lorbeto.yamarket.task.AsyncJob;

/**
 * This processes returned messages from worker thread.
 *
 */
public class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			((NetworkCommand) msg.obj).deliverResult();
		} else if (msg.what == 1) {
			((AsyncJob) msg.obj).onComplete();
		}
	}
	
}
