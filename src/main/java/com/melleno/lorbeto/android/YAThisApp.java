/*
 * Application object that holds shared helpers, most of them created on the first call to their
 * getter and reused after that. On start-up it creates the request dispatcher and message sender,
 * installs a crash handler for all threads, and starts and binds the app service. getService()
 * returns the package-private service field, which is null until something assigns it.
 * releaseResources unbinds the service and cancels notifications when the app exits.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.content.ServiceConnection;

import com.share.android.CrashHandler;
import lorbeto.yamarket.command.ContextCommand;
import lorbeto.yamarket.content.PushNotifier;
import lorbeto.yamarket.controller.ItemCache;
import lorbeto.yamarket.task.JobExecutor;
import lorbeto.yamarket.controller.UserSessionManager;
import lorbeto.yamarket.download.DownloadManager;
import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.content.setting.AdSettings;
import lorbeto.yamarket.core.DeviceInfo;
import lorbeto.yamarket.core.MessageSender;
import lorbeto.yamarket.core.YAApp;
import lorbeto.yamarket.data.ImageStore;
import lorbeto.yamarket.data.ImHelper;
import lorbeto.yamarket.controller.ListenerDispatcher;

public class YAThisApp extends YAApp {

	private ImageStore imageStore;
	private ImHelper imService;
	private DeviceInfo appConfig;
	private ContextCommand requestDispatcher;
	private DownloadManager downloadManager;
	private AdSettings adSettings;

	private UserSessionManager userManager;
	private ItemCache cacheStore;
	private JobExecutor jobExecutor;
	private PushNotifier notificationHolder;
	private MessageSender messageSender;

	private ListenerDispatcher listManager;
	/**
	 * Package-private so classes in this package can assign it; it is null until then, and callers
	 * such as the activities check for that.
	 */
	DrThisService service;
	/**
	 * Created with the app object, so the same connection binds in initialize and unbinds in
	 * releaseResources.
	 */
	private ServiceConnection serviceConnection = new YAThisAppServiceConnection(this);

	/**
	 * Only the request dispatcher is created eagerly here; all other lazy helpers wait for their
	 * getters.
	 */
	private void initServices() {
		getRequestDispatcher();
	}

	@Override
	protected void initialize() {
		System.out.println("----YaThisApp onInital");
		initServices();
		// The message sender has no lazy getter, so getMessageSender returns null until this line
		// has run.
		messageSender = new MessageSender();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.setContext(getApplicationContext());
		// The crash handler becomes the default for every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		Intent intent = new Intent("com.melleno.lorbeto.android.taservice.IMICHAT");
		// setPackage makes the intent match only a service inside this app's own package.
		intent.setPackage(getPackageName());
		startService(intent);
		// The service is both started and bound, so after unbindService it keeps running until it
		// is stopped.
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Each lazy getter creates its helper on the first call and returns that same instance
	 * afterwards.
	 */
	public ImageStore getImageStore() {
		if (imageStore == null)
			imageStore = new ImageStore(this);
		return imageStore;
	}

	public ImHelper getImService() {
		if (imService == null)
			imService = new ImHelper(this);
		return imService;
	}

	public DeviceInfo getAppConfig() {
		if (appConfig == null)
			appConfig = new DeviceInfo(this);
		return appConfig;
	}

	public ContextCommand getRequestDispatcher() {
		if (requestDispatcher == null)
			requestDispatcher = new ContextCommand(this);
		return requestDispatcher;
	}

	public DownloadManager getDownloadManager() {
		if (downloadManager == null)
			downloadManager = new DownloadManager(this);
		return downloadManager;
	}

	public AdSettings getAdSettings() {
		if (adSettings == null)
			adSettings = new AdSettings(this);
		return adSettings;
	}

	public UserSessionManager getUserManager() {
		if (userManager == null) {
			userManager = new UserSessionManager(this);
		}
		return userManager;
	}

	public JobExecutor getJobExecutor() {
		if (jobExecutor == null)
			jobExecutor = new JobExecutor();
		return jobExecutor;
	}

	public ListenerDispatcher getListManager() {
		if (listManager == null) {
			listManager = new ListenerDispatcher();
		}
		return listManager;
	}

	public MessageSender getMessageSender() {
		return messageSender;
	}

	/**
	 * Takes the poll manager from the service when one is present. It then unbinds and cancels all
	 * notifications held by that manager's notification manager.
	 */
	public void releaseResources() {
		if (service != null) notificationHolder = service.getPollManager();
		unbindService(serviceConnection);
		if (notificationHolder != null && notificationHolder.getNotificationManager() != null)
			notificationHolder.getNotificationManager().cancelAll();
	}

	public int getUserId() {
		User u = getUserManager().getUser();
		// With no logged-in user the id is zero.
		return u != null ? u.getId2() : 0;
	}

	public ItemCache getCacheStore() {
		if (cacheStore == null)
			cacheStore = new ItemCache();
		return cacheStore;
	}

	public DrThisService getService() {
		return service;
	}

	/**
	 * Only positive ids count; a missing user gives 0, which reads as logged out.
	 */
	public boolean isLoggedIn() {
		return getUserId() > 0;
	}

	/**
	 * The channel is compared exactly, so "WO" or "wo " do not count as the wo channel.
	 */
	public boolean isWoCarrier() {
		return getAppConfig() != null && getAppConfig().getChannel().equals("wo");
	}
}
