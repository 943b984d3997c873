package com.melleno.lorbeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.robolectric.Robolectric;

import shop.server.ShopServer;

/**
 * The host's part that Robolectric doesn't do by itself: the backend replacement is running, and
 * the service is created and its binder registered before the app's own onCreate binds it.
 */
public class TestApp extends YAThisApp {
	@Override
	public void onCreate() {
		ShopServer.ensureStarted();
		DrThisService s = Robolectric.setupService(DrThisService.class);
		shadowOf(this).setComponentNameAndServiceForBindService(
				new ComponentName(this, DrThisService.class), s.onBind(null));
		super.onCreate();
	}
}
