/*
 * Background service that builds a NoticePoller and a PushNotifier around one shared
 * ContextCommand, then starts a worker thread running ServicePollingRunnable. Observers added or
 * removed here go to the NoticePoller. onReset turns the NoticePoller on or off according to
 * whether a user is logged in. onDestroy disables the PushNotifier and clears running before the
 * base class tears down.
 */
package com.melleno.lorbeto.android;

import android.app.Activity;
import android.content.Context;

import com.share.android.service.Command;
import com.share.android.service.TaService;

import java.util.Observer;

import lorbeto.yamarket.command.ContextCommand;
import lorbeto.yamarket.content.PushNotifier;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.controller.NoticePoller;

public class DrThisService extends TaService implements StateListener {
	private YAThisApp app;
	private Activity activity;
	NoticePoller notifier;
	PushNotifier pollManager;
	private ContextCommand dataManager;

	/**
	 * Cleared in onDestroy before super.onDestroy.
	 */
	boolean running;
	private Context context;
	
	@Override
	public Object handleCommand(Command aCmd) {
		return null;
	}
	
	@Override
	public void initialize() {
		this.context = this;
		app = (YAThisApp) this.getApplicationContext();	
		// Built before both pollers because each one is constructed with it.
		dataManager = new ContextCommand(this);
		
		notifier = new NoticePoller(this, dataManager);
		pollManager = new PushNotifier(this, dataManager);
		// Called after both pollers are assigned, so the worker thread starts with them in place.
		startWorker();
	}
	
	public void setActivity( Activity activity ){
		this.activity = activity;
	}

	public void addObserver(Observer anObserver){
		this.notifier.addObserver( anObserver );
	}
	
	public void deleteObserver(Observer anObserver){
		this.notifier.deleteObserver( anObserver );
	}
	
	@Override
	public void onStateChanged(boolean nowRunning) {
	
	}

	/**
	 * The notifier is enabled only while a user is logged in (user id above zero). The guest or
	 * no user turns it off.
	 */
	@Override
	public void onReset() {
		int userId = ((YAThisApp) this.getApplicationContext()).getUserId();
		if (userId <= 0) {
			notifier.setEnabled(false);
		} else {
			notifier.setEnabled(true);
		}

	}

	public void startWorker() {
		// Each call starts a new thread.
		Runnable runner = new ServicePollingRunnable(this);
		(new Thread(runner)).start();
	}

	@Override
	public TaService getService() {
		return this;
	}

	public NoticePoller getNotifier() {
		return this.notifier;
	}

	public PushNotifier getPollManager() {
		return this.pollManager;
	}
	
	public boolean hasActivity() {
		return this.activity != null;
	}
	
	@Override
	public void onDestroy() {
		this.pollManager.setEnabled( false );
		
		this.running = false;
		
		super.onDestroy();
	}

}
