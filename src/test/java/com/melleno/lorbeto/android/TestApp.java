/*
 * Prepares the test environment each time the test application starts, then hands over to the
 * application's own startup.
 */
package com.melleno.lorbeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import shop.server.ShopServer;

/**
 * The host's part that Robolectric doesn't do by itself: the backend replacement is running, and
 * the device is on Wi-Fi (Robolectric's network info has no type name), and the service is
 * created and its binder registered before the app's own onCreate binds it.
 */
public class TestApp extends YAThisApp {
	/** The service of the previous app in this JVM: its process is gone, so its worker stops. */
	private static DrThisService previous;

	@Override
	public void onCreate() {
		// Stops the loop of the service left by an earlier app instance before a new one is
		// created, since the static field outlives that instance.
		if (previous != null)
			previous.running = false;
		ShopServer.ensureStarted();
		NetworkInfo wifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		shadowOf(wifi).setConnectionType(ConnectivityManager.TYPE_WIFI);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Kept in the static field at once, so the next app instance's onCreate can stop this one.
		DrThisService s = previous = Robolectric.setupService(DrThisService.class);
		shadowOf(this).setComponentNameAndServiceForBindService(
				new ComponentName(this, DrThisService.class), s.onBind(null));
		// Kept last: the parent onCreate binds the service, and that bind only gets a binder
		// because the component and binder are registered above.
		super.onCreate();
	}
}
