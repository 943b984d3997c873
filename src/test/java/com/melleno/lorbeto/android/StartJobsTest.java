/*
 * Drives the app's start-up flows end to end under Robolectric: each test launches real activities
 * through Host, runs the main looper, and checks the intents asked for, dialogs, toasts,
 * notifications and preferences that result. Every request goes to the in-process ShopServer's
 * HttpServer, where serve() puts a recording handler on one path that forwards to the server's own
 * answer, returns a fixed body or drops the call, and unserve() removes all such paths after each
 * test. version() and restartProcess() clear cached app fields by reflection, so the next launch
 * sees a new package version or a fresh session. Started intents form one shared queue that next()
 * and mainStarted() drain.
 */
package com.melleno.lorbeto.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.share.android.CrashHandler;
import com.share.android.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import lorbeto.yamarket.content.model.NotificationList;
import shop.server.ShopServer;

/**
 * Jobs of the app's start: splash and its startup checks, guest, auto-login, main tabs,
 * update, options menu, notice badge, push notifications, crash report, and the request path's
 * error toasts, each through the app's own classes against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * The application Robolectric built for this test; JUnit makes a new test-class instance per
	 * test, so contexts always starts empty.
	 */
	private final YAThisApp app = (YAThisApp) RuntimeEnvironment.getApplication();
	/**
	 * Every path this test put on the shared server; HttpServer.createContext throws
	 * IllegalArgumentException for a path that already has a context, so each one must be removed
	 * before another test serves it again.
	 */
	private final List<String> contexts = new ArrayList<>();

	/** Gives the watched paths back to the server. */
	@After
	public void unserve() {
		// Tests also call this midway to swap a path's handler; clearing the list afterwards keeps
		// the closing @After call from removing the same paths twice, which removeContext would
		// refuse with IllegalArgumentException.
		for (String path : contexts)
			server().removeContext(path);
		contexts.clear();
	}

	// ---- splash

	@Test
	public void splashRunsStartupChecksThenShowsButtonsAndGuideOncePerVersion() {
		// An empty body forwards to the server's own handler, so the splash gets a real answer
		// while the query is recorded.
		List<String> runs = serve("/api/clientRun.action", "");
		// Holding the update answer for 1000 ms shows whether the buttons wait for it or appear
		// before it.
		serve("/api/getUpdate.action", "", 1000); // a slow answer
		YASplashActivty splash = Host.launch(YASplashActivty.class, new Intent());
		AlertDialog[] update = new AlertDialog[1];
		// The second clause compares an assignment with itself, so it is always true; it only
		// captures the latest alert dialog on the poll where the buttons turn visible.
		assertTrue(Host.waitFor(() -> splash.findViewById(R.id.group_operitems).getVisibility() == View.VISIBLE
				&& (update[0] = ShadowAlertDialog.getLatestAlertDialog()) == update[0]));
		assertNotNull("the buttons wait for the update check's answer", update[0]);
		assertEquals(View.GONE, splash.findViewById(R.id.progressbar_center).getVisibility());
		// The run report is sent off the main thread, so it is awaited rather than read at once.
		assertTrue(Host.waitFor(() -> runs.size() == 1));
		assertTrue(runs.get(0), runs.get(0).contains("latitude=0.0&longitude=0.0&cImei="));
		// the update check is quiet: its answer (1.1 is newer) shows a dialog, but no wait dialog
		assertEquals(app.getString(R.string.ya_advise_update), shadowOf(update[0]).getTitle());
		// getShownDialogs keeps every dialog shown during the test, so one ProgressDialog at any
		// moment of the check would fail here.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ProgressDialog);
		next(DrBeginnerGuideActivity.class); // opened when the buttons' slide-in ends

		// the guide opens once per version name
		splash();
		assertNull(Host.nextStarted());
		// Only the version name changes here; version() also drops the cached appConfig so the
		// splash reads 1.0.1.
		version(1, "1.0.1");
		splash();
		next(DrBeginnerGuideActivity.class);

		// the three buttons
		splash.findViewById(R.id.button_beginner_guide).performClick();
		next(DrBeginnerGuideActivity.class);
		splash.findViewById(R.id.button_login_reg).performClick();
		next(DrLoginActivity.class);
		assertTrue(splash.isFinishing());
	}

	// ---- guest

	@Test
	public void guestButtonEntersTheMainTabsAsGuest() {
		YASplashActivty splash = splash();
		splash.findViewById(R.id.button_guest_login).performClick();
		// A guest gets id 0 and is not counted as logged in, although a user object exists.
		assertEquals(0, app.getUserManager().getUser().getId());
		assertEquals("游客", app.getUserManager().getUser().getNickName());
		assertFalse(app.isLoggedIn());
		Intent main = next(YAMainActivity.class);
		assertTrue(splash.isFinishing());
		// Host.bring hands the intent asked for to a real YAMainActivity, showing the tabs can
		// actually start.
		assertTrue(Host.bring(main) instanceof YAMainActivity);
		// a guest session is not kept for the next start
		assertEquals("false", PreferenceUtils.getPreference(app, "SHARE_USER_AUTOLOGIN"));
	}

	// ---- auto-login

	@Test
	public void savedUserIsLoggedInAgainAtStartAndAFailedOneGetsTheButtons() throws Exception {
		// Host.newUser registers and logs in a fresh user, which leaves the saved user object and
		// the auto-login flag behind.
		String name = Host.newUser();
		int id = app.getUserId();
		String saved = PreferenceUtils.getPreference(app, "SHARE_USER_OBJECT");
		assertEquals("true", PreferenceUtils.getPreference(app, "SHARE_USER_AUTOLOGIN"));
		// Version code 2 and name 1.1 match what the server offers as newest, so no dialog holds
		// the splash back.
		version(2, "1.1"); // the newest client: no update dialog stops it
		List<String> logins = serve("/api/login.action", "");

		// Auto-login must come from the preferences alone, so the in-memory user is dropped first.
		restartProcess();
		Host.launch(YASplashActivty.class, new Intent());
		next(YAMainActivity.class);
		assertEquals(id, app.getUserId());
		assertEquals(name, app.getUserManager().getUser().getUserName());
		// The stored password is a 32-character string, and the login form's data JSON must carry
		// it unchanged rather than rehashed.
		String hash = new JSONObject(saved).getString("password");
		assertEquals(32, hash.length());
		assertEquals(hash, new JSONObject(field(logins.get(0), "data")).getString("password"));

		// the 1.0 client: the optional update dialog holds the splash until it is cancelled
		version(1, "1.0");
		// Each restart below logs in again, so logins grows by one per launch.
		restartProcess();
		splash();
		assertTrue(app.isLoggedIn());
		// With the 1.0 client the optional update dialog is up, and the main tabs must not have
		// been asked for yet although the login already worked.
		assertFalse(mainStarted());
		// The negative button is cancel in the optional dialog, which lets the splash go on to the
		// main tabs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		next(YAMainActivity.class);

		// a stored password the server refuses: no main tabs, the buttons show
		PreferenceUtils.putPreference(app, "SHARE_USER_OBJECT", new JSONObject(saved).put("password", "x").toString());
		restartProcess();
		splash();
		// Three launches since serving the path (1.1, 1.0, and this one with the refused password)
		// give exactly 3 recorded logins.
		assertEquals(3, logins.size());
		assertFalse(app.isLoggedIn());
		// The 1.0 update dialog still comes first; cancelling it must now lead to the buttons, not
		// to the main tabs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Any late start of the main tabs would arrive within this time and be caught by
		// mainStarted below.
		Host.settle(500);
		assertFalse(mainStarted());
	}

	/** Whether the app asked for the main tabs since the last look. */
	private static boolean mainStarted() {
		// The whole queue is drained, not just searched, so later next() calls only see intents
		// asked for after this point.
		boolean main = false;
		for (Intent i; (i = Host.nextStarted()) != null;)
			main |= i.getComponent().getClassName().equals(YAMainActivity.class.getName());
		return main;
	}

	/** A new process: the in-memory session is gone, the preferences stay. */
	private void restartProcess() {
		// Dropping the userManager field loses the in-memory session as a new process would, while
		// the preferences file stays as it was.
		ReflectionHelpers.setField(app, "userManager", null);
		// Intents from before the restart are drained so they cannot satisfy a later next().
		while (Host.nextStarted() != null)
			;
	}

	// ---- main tabs

	@Test
	public void mainTabsHoldTheirActivitiesAndBackAsksToExit() {
		YAMainActivity main = enterAsGuest();
		// The first tab is an ActivityGroup whose own current child is the recommended-ads screen.
		assertTrue(main.getCurrentActivity() instanceof DrAdActivity);
		assertTrue(((ActivityGroup) main.getCurrentActivity()).getCurrentActivity() instanceof DrRecommandAdActivity);
		Class<?>[] tabs = { DrAdActivity.class, DrSloganActivity.class, DrMyProfileActivity.class, DrMoreActivity.class };
		// Tab index i must map to tabs[i], and every child must report the main tabs as its
		// parent, as TabHost children do.
		for (int i = 0; i < 4; i++) {
			Activity child = Host.selectTab(main, i);
			assertEquals(tabs[i], child.getClass());
			assertEquals(main, child.getParent());
		}
		assertTrue(Host.texts(main.getWindow().getDecorView()).contains("关于我们"));

		// a notification is up, then Back -> "exit?" -> OK
		app.getService().getPollManager().showNotices(notices(1, 3));
		// showNotices(notices(1, 3)) posts exactly one notification, which the exit below must
		// clear.
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		// Back does not finish at once; it only raises the exit question.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ya_tipinfo_exitapp), shadowOf(exit).getMessage());
		assertFalse(main.isFinishing());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The OK click posts work that ends in System.exit(0); idleUntilExit runs it and turns the
		// exit into the string "exit 0".
		assertEquals("exit 0", idleUntilExit());
		assertTrue(main.isFinishing());
		// The exit path unbinds the service, so at least one unbound connection is recorded.
		assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
		assertEquals(0, shadowOf(nm).size());
	}

	/** Closed main tabs leave nothing with the service, also when they came up before it was bound. */
	@Test
	public void closedMainTabsLeaveTheService() {
		// a new process: Android brings the task's main tabs back, and closes them, before the service is bound
		assertNull(app.getService());
		// The main tabs are created and destroyed while getService() is still null, which is the
		// case the destroy path must cope with.
		Robolectric.buildActivity(YAMainActivity.class, new Intent(app, YAMainActivity.class)).create().destroy();
		YAMainActivity main = enterAsGuest();
		// The service notifier keeps a java.util.Observable in its notifier field; counting its
		// observers shows whether the tabs unregistered.
		java.util.Observable badges = ReflectionHelpers.getField(app.getService().getNotifier(), "notifier");
		int observers = badges.countObservers();
		Host.controller(main).pause().stop().destroy();
		// Closing the guest's tabs must remove exactly the one observer they added, no more and no
		// fewer.
		assertEquals(observers - 1, badges.countObservers());
		assertFalse(app.getService().hasActivity());
	}

	/** Runs the main looper until the app calls System.exit, which is stopped; returns "exit N". */
	private static String idleUntilExit() {
		// checkPermission is emptied so installing and removing this manager and all other work
		// stay allowed; only checkExit refuses, and its SecurityException unwinds out of the
		// looper.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(Looper.getMainLooper()).idle();
			// Null means the looper went idle without any exit call.
			return null;
		} catch (SecurityException e) {
			return e.getMessage();
		} finally {
			// Removing the manager in finally keeps later tests from having their exit calls
			// blocked.
			System.setSecurityManager(null);
		}
	}

	// ---- update

	@Test
	public void updateDialogsOptionalAndForced() {
		// optional (1.0 -> 1.1): update / don't remind / cancel
		AlertDialog d = splashUpdateDialog();
		assertEquals(app.getString(R.string.ya_advise_update), shadowOf(d).getTitle());
		assertTrue(shadowOf(d).getMessage().toString().contains("1.1 更新：\n1. 广告语可定时发布"));
		assertEquals(app.getString(R.string.ya_update), d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(app.getString(R.string.ya_cancel), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The neutral button is "don't remind", which stores the offered version name 1.1 after a
		// short wait.
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Host.settle(200);
		assertEquals("1.1", PreferenceUtils.getPreference(app, "SHARE_DONNOTMINDVERSIONNAME"));
		// The next splash shows no dialog for 1.1, so the latest alert dialog is still the old
		// one.
		assertEquals(d, splashUpdateDialog()); // not again for 1.1

		// forced (0.9 -> 1.0 forced): update / exit, exit closes the splash
		version(0, "0.9");
		// From 0.9 the server's answer is a forced update, so this dialog offers only update and
		// exit.
		YASplashActivty splash = splash();
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ya_updatetip), shadowOf(d).getTitle());
		assertEquals(app.getString(R.string.ya_exit), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The forced dialog hides the neutral "don't remind" button instead of removing it.
		assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.settle(200);
		assertTrue(splash.isFinishing());
	}

	/** Starts the splash and returns the latest alert dialog once its buttons show. */
	private static AlertDialog splashUpdateDialog() {
		splash();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateDownloadsTheApkRetriesAFailureAndAsksToInstall() {
		File apk = new File(lorbeto.yamarket.download.DownloadPaths.getDownloadDir(), "shop.apk");
		// A file left by an earlier run would count as a part to resume.
		apk.delete(); // no part left by an earlier run
		// The null body records the request and closes the exchange without a status line, which
		// the download sees as a failure.
		serve("/download/shop.apk", null); // the download gets no answer
		YASplashActivty splash = Host.launch(YASplashActivty.class, new Intent());
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		Dialog progress = ShadowDialog.getLatestDialog();
		TextView state = progress.findViewById(R.id.textViewState);
		View buttons = progress.findViewById(R.id.group_btn);
		// The failure state and the retry buttons appear while the splash stays open.
		assertTrue(Host.waitFor(() -> "已失败".equals(state.getText().toString())));
		assertEquals(View.VISIBLE, buttons.getVisibility());
		assertFalse(splash.isFinishing());

		// Removing the dropping handler lets the server's own /download/shop.apk answer the retry.
		unserve();
		// the download's 2-s poller marks the failed download stopped just after showing it; until
		// then a retry is ignored
		assertTrue(Host.waitFor(() -> !(Boolean) ReflectionHelpers.getField(app.getDownloadManager(), "started")));
		progress.findViewById(R.id.btn_retry).performClick();
		// The retry hides the buttons at once, before any byte arrives.
		assertEquals(View.GONE, buttons.getVisibility());
		assertTrue(Host.waitFor(() -> "已完成".equals(state.getText().toString())));
		// The install intent has no component, so next() matches it by its action.
		Intent install = next(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The finished file must have exactly the length of the server's copy under stubs.
		assertEquals(new File("stubs/server/files/download/shop.apk").length(), apk.length());
		assertEquals("100%", ((TextView) progress.findViewById(R.id.textViewPercent)).getText().toString());
		apk.delete();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void updateFromAnApkHostThatIgnoresRangeInstallsTheWholeFile() throws Exception {
		// the address holds ".apk" before its last "/", and its server answers the range asked for
		// the rest of a part left by an earlier try with the whole file (200)
		serve("/api/getUpdate.action", "{\"code\":0,\"message\":\"\",\"result\":{\"code\":1,\"versionName\":\"1.1\","
				+ "\"message\":\"\",\"downLoadUrl\":\"http://dl.apk.example/download/shop.apk\"}}");
		byte[] whole = Files.readAllBytes(Path.of("stubs/server/files/download/shop.apk"));
		// This handler ignores any Range header and always answers 200 with the whole file.
		server().createContext("/download/shop.apk", ex -> {
			ex.sendResponseHeaders(200, whole.length);
			ex.getResponseBody().write(whole);
			ex.close();
		});
		// The context is created directly, not through serve, so it is listed here for unserve.
		contexts.add("/download/shop.apk");
		File apk = new File(lorbeto.yamarket.download.DownloadPaths.getDownloadDir(), "shop.apk");
		// A 1000-byte part makes the download ask for the bytes from 1000 on; the 200 answer with
		// every byte must replace the part, not be added after it.
		Files.write(apk.toPath(), Arrays.copyOf(whole, 1000));
		TextView state = download(splashUpdateDialog());
		assertTrue(Host.waitFor(() -> "已完成".equals(state.getText().toString())));
		assertEquals(apk.getPath(), next(Intent.ACTION_VIEW).getData().getPath());
		// Equal arrays prove the file is the whole body alone: appending would have left 1000 +
		// whole.length bytes.
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		apk.delete();
	}

	@Test
	public void updateDownloadFailsWithoutNetworkAndWithoutAWritableFile() {
		File apk = new File(lorbeto.yamarket.download.DownloadPaths.getDownloadDir(), "shop.apk");
		apk.delete();
		AlertDialog offer = splashUpdateDialog();
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// With no active network the download must fail before any request; the original info is
		// put back after.
		shadowOf(cm).setActiveNetworkInfo(null); // the network goes away
		TextView state = download(offer);
		View buttons = ShadowDialog.getLatestDialog().findViewById(R.id.group_btn);
		assertTrue(Host.waitFor(() -> "已失败".equals(state.getText().toString()) && buttons.getVisibility() == View.VISIBLE));
		shadowOf(cm).setActiveNetworkInfo(wifi);

		// a folder stands where the file goes
		assertTrue(Host.waitFor(() -> !(Boolean) ReflectionHelpers.getField(app.getDownloadManager(), "started")));
		// mkdirs returns true only if it created the folder, which holds because the file was
		// deleted above; the folder at the file's path makes opening the file for writing fail.
		assertTrue(apk.mkdirs());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
		assertEquals(View.GONE, buttons.getVisibility());
		assertTrue(Host.waitFor(() -> "已失败".equals(state.getText().toString()) && buttons.getVisibility() == View.VISIBLE));
		// and the download is over, so another one can start
		assertTrue(Host.waitFor(() -> !(Boolean) ReflectionHelpers.getField(app.getDownloadManager(), "started")));
		// File.delete removes the folder as well, since it is empty.
		apk.delete();
	}

	/** Taps the update dialog's update button; returns the download dialog's state text. */
	private static TextView download(AlertDialog offer) {
		// The positive button is update; after 100 ms the latest dialog is the download dialog.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(100);
		return ShadowDialog.getLatestDialog().findViewById(R.id.textViewState);
	}

	// ---- options menu

	@Test
	public void optionsMenuOfTheTabScreens() {
		YAMainActivity main = enterAsGuest();
		Activity more = Host.selectTab(main, 3);
		// Opening the menu of the More tab's activity stands in for the Menu key.
		more.openOptionsMenu(); // the Menu key
		// feedback, guide
		shadowOf(more).clickMenuItem(R.id.logoutMenuItem);
		next(DyFeedbackActivity.class);
		shadowOf(more).clickMenuItem(R.id.beginnerGuideMenuItem);
		next(DrBeginnerGuideActivity.class);
		// share: a chooser of ACTION_SEND
		shadowOf(more).clickMenuItem(R.id.shareMenuItem);
		Intent chooser = next(Intent.ACTION_CHOOSER);
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.app.example"));
		// about: the version
		shadowOf(more).clickMenuItem(R.id.aboutMenuItem);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.ya_about), shadowOf(about).getTitle());
		// The about text ends with the installed version name, 1.0 by default.
		assertTrue(shadowOf(about).getMessage().toString().endsWith(" 1.0"));
		// check for updates: 1.1 is newer, so the optional dialog, even after "don't remind"
		PreferenceUtils.putPreference(app, "SHARE_DONNOTMINDVERSIONNAME", "1.1");
		shadowOf(more).clickMenuItem(R.id.marketUpdateMenuItem);
		// Unlike the splash's quiet check, the menu check shows a wait dialog at once.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// (a ProgressDialog is an AlertDialog too: the answer's dialog replaces it as the latest)
		assertTrue(Host.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		// The wait dialog must also be closed, not just covered by the answer's dialog.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(x -> x instanceof ProgressDialog && x.isShowing()));
		assertEquals(app.getString(R.string.ya_advise_update), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// refresh: the home list's own reload
		Activity home = ((ActivityGroup) Host.selectTab(main, 0)).getCurrentActivity();
		// Served only after the tab switch, so only the refresh's request is counted.
		List<String> ads = serve("/api/ads.action", "");
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.freshMenuItem);
		assertTrue(Host.waitFor(() -> ads.size() == 1));
	}

	@Test
	public void menuUpdateCheckOnTheNewestAndOnAnUnknownVersion() {
		version(2, "1.1");
		YAMainActivity main = enterAsGuest();
		Activity more = Host.selectTab(main, 3);
		more.openOptionsMenu();
		shadowOf(more).clickMenuItem(R.id.marketUpdateMenuItem);
		assertTrue(Host.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		assertEquals("当前已是最新版本，无需更新。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Version name 2.0 is not one the server knows, so the answer is a toast instead of a
		// dialog.
		version(7, "2.0");
		shadowOf(more).clickMenuItem(R.id.marketUpdateMenuItem);
		assertTrue(Host.waitFor(() -> "当前版本非正常发布版本，不可升级".equals(ShadowToast.getTextOfLatestToast())));
	}

	// ---- notice badge

	@Test
	public void noticeBadgeShowsOnceALoggedInUserHasNewNotices() {
		YAMainActivity main = enterAsGuest();
		// newIconView is the main tabs' badge view, read by reflection.
		View badge = ReflectionHelpers.getField(main, "newIconView");
		List<String> polls = serve("/api/fetchNewNotice.action", "");
		// Six seconds pass without a single poll, since guests are not polled.
		Host.settle(6000); // the guest is not polled
		assertTrue(polls.isEmpty());
		assertEquals(View.INVISIBLE, badge.getVisibility());

		Host.newUser(); // a new user has the unread welcome notice
		assertTrue(Host.waitFor(() -> badge.getVisibility() == View.VISIBLE));
		assertFalse(polls.isEmpty());
		// The poll query carries the logged-in user's globalUserId.
		assertTrue(polls.get(0), polls.get(0).contains("globalUserId=" + app.getUserId()));
	}

	// ---- push notifications

	@Test
	public void pushNoticesBecomeNotificationsThatOpenTheApp() throws Exception {
		// The service binds off the test thread, so it is awaited.
		assertTrue(Host.waitFor(() -> app.getService() != null));
		DrThisService service = app.getService();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A lastRefreshTime of 0 makes the next poll due at once, which is answered with two
		// notices.
		ReflectionHelpers.setField(service.getPollManager(), "lastRefreshTime", 0L); // due now
		assertTrue(Host.waitFor(() -> shadowOf(nm).size() == 2));
		// getNotification takes the notification id; the type-1 and type-2 notices are posted as
		// ids 1 and 2.
		Notification n1 = shadowOf(nm).getNotification(1), n2 = shadowOf(nm).getNotification(2);
		assertEquals("新活动提示", n1.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("悦享又发布了2个新活动啦！", n1.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("有1个悦享新消息！", n2.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(n1.vibrate);

		// type 1: the app starts (as guest) at the home tab's newest ads
		Host.bring(shadowOf(n1.contentIntent).getSavedIntent());
		// Opening the first notification asks for the main tabs, which start as guest on the
		// newest-ads screen.
		YAMainActivity main = (YAMainActivity) Host.bring(next(YAMainActivity.class));
		assertTrue(main.getCurrentActivity() instanceof DrAdActivity);
		assertTrue(((ActivityGroup) main.getCurrentActivity()).getCurrentActivity() instanceof DrNewAdActivity);
		// The type-1 notice's count, 2, is kept under SHARE_PUSH_OBJECT_1.
		assertEquals(2, new JSONObject(PreferenceUtils.getPreference(app, "SHARE_PUSH_OBJECT_1")).getInt("count"));

		// type 2 while the tabs are up: the push-notice list
		Intent open2 = shadowOf(n2.contentIntent).getSavedIntent();
		// With the tabs already up, the splash opened by the second notification only forwards and
		// finishes at once.
		YASplashActivty splash = Host.launch(YASplashActivty.class, open2);
		assertTrue(splash.isFinishing());
		// The forwarded intent reaches the running tabs through onNewIntent, which then opens the
		// push-notice list.
		main.onNewIntent(next(YAMainActivity.class));
		next(DrPushNoticeListActivity.class);
	}

	private static NotificationList notices(int type, int count) {
		try {
			// One notice of the given type and count; any parse error becomes an AssertionError so
			// callers need no throws clause.
			return NotificationList.parse(new JSONObject("{\"notification\":[{\"type\":" + type + ",\"count\":" + count
					+ ",\"currentTime\":1}]}"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// ---- crash report

	@Test
	public void uncaughtExceptionPostsErrorLogThenThePreviousHandlerRuns() throws Exception {
		List<String> logs = serve("/api/errorLog.action", "");
		List<Throwable> previous = new CopyOnWriteArrayList<>();
		// The cast holds only because the app installed its CrashHandler as the default handler.
		CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		Object saved = ReflectionHelpers.getField(handler, "defaultHandler");
		// in place of the handler the app found (on Android the one that ends the process)
		ReflectionHelpers.setField(handler, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> previous.add(e));
		try {
			Thread t = new Thread(() -> {
				throw new IllegalStateException("boom in a worker");
			});
			t.start();
			// The uncaught handler runs on the dying thread before it ends, so after join the
			// recorder has already been called.
			t.join();
		} finally {
			// The saved handler is put back even if the thread's run fails the test.
			ReflectionHelpers.setField(handler, "defaultHandler", saved);
		}
		assertEquals("boom in a worker", previous.get(0).getMessage());
		// The error log is posted in the background after the previous handler ran.
		assertTrue(Host.waitFor(() -> logs.size() == 1));
		JSONObject data = new JSONObject(field(logs.get(0), "data"));
		JSONObject info = new JSONObject(data.getString("errorInfo"));
		assertEquals("1.0", info.getString("versionInfo"));
		// info's mobileInfo (the Build fields) stays empty here: Robolectric adds an instance field to
		// Build, on which the app's field loop stops
		assertTrue(info.getString("errorInfo").contains("IllegalStateException: boom in a worker"));
		// The outer mobileInfo is a query-style string built from the package's version code, name
		// and the phone model.
		assertTrue(data.getString("mobileInfo").contains("versionCode=1&versionName=1.0&phoneModel=robolectric"));
	}

	// ---- the request path: error codes and their toasts

	@Test
	public void requestErrorsShowTheirToasts() {
		// code 1/2 (the server's message) is the wrong password of AccountJobsTest.logInFromSplash
		serve("/api/login.action", "{\"code\":3,\"message\":\"x\"}");
		// Code 3 is not a message code, so the generic network-error toast shows instead of the
		// server's message.
		assertEquals(app.getString(R.string.dr_tip_neterror), login("demo", "123456"));
		// The old handler must go before the same path is served again.
		unserve();
		// A body that is not JSON gives the parse-error toast.
		serve("/api/login.action", "<html>busy</html>");
		assertEquals(app.getString(R.string.dr_tip_dataparse_error), login("demo", "123456"));
		unserve();
		// A dropped connection gives the connect-error toast, and the user stays logged out.
		serve("/api/login.action", null);
		assertEquals(app.getString(R.string.dr_tip_connect_error), login("demo", "123456"));
		assertFalse(app.isLoggedIn());
	}

	/** Logs in through the login screen; returns the toast, after the wait dialog closed. */
	private static String login(String name, String pwd) {
		// Old toasts are cleared so the wait below only sees this login's toast.
		ShadowToast.reset();
		DrLoginActivity login = Host.launch(DrLoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.login_userName)).setText(name);
		((TextView) login.findViewById(R.id.login_userPass)).setText(pwd);
		login.findViewById(R.id.dy_login_login).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		// The wait dialog is showing right after the click, before any answer.
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
		// The dialog is closed by the time the toast shows.
		assertFalse(wait.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- host helpers

	/** Waits until the app asks for the named activity (or action); others asked for meanwhile are skipped. */
	private static Intent next(Object what) {
		// A Class is matched by component class name; a String is matched by the action of intents
		// without a component.
		String name = what instanceof Class ? ((Class<?>) what).getName() : (String) what;
		Intent[] found = new Intent[1];
		assertTrue(name + " is started", Host.waitFor(() -> {
			// Each poll drains the queue; skipped intents are gone for good, so a later next()
			// cannot find them.
			for (Intent i; (i = Host.nextStarted()) != null;)
				if (name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()))
					return (found[0] = i) != null;
			return false;
		}));
		return found[0];
	}

	/**
	 * Starts the app from the launcher and waits until the splash's buttons have slid in (and a
	 * first start's guide, opened when that ends, was asked for).
	 */
	private static YASplashActivty splash() {
		YASplashActivty splash = Host.launch(YASplashActivty.class, new Intent());
		View buttons = splash.findViewById(R.id.group_operitems);
		// The animation is cleared when the slide-in ends, so both checks together mean the
		// buttons are in place.
		assertTrue(Host.waitFor(() -> buttons.getVisibility() == View.VISIBLE && buttons.getAnimation() == null));
		// Idling runs what the end of the slide-in posted, such as the request for the guide.
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	/** Enters as guest from the splash and brings up the main tabs. */
	private static YAMainActivity enterAsGuest() {
		splash().findViewById(R.id.button_guest_login).performClick();
		// Host.bring turns the intent asked for into a running YAMainActivity.
		return (YAMainActivity) Host.bring(next(YAMainActivity.class));
	}

	/** Makes the installed app another version, as an older or newer package would be. */
	private void version(int code, String name) {
		// The shadow package manager's mutable PackageInfo is changed in place, so the app reads
		// the new code and name from it.
		PackageInfo p = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		p.versionCode = code;
		p.versionName = name;
		// The cached appConfig is cleared so it is built again from the changed package info.
		ReflectionHelpers.setField(app, "appConfig", null);
	}

	static HttpServer server() {
		// ShopServer keeps its running HttpServer in the static field started; null means it was
		// never started.
		HttpServer s = ReflectionHelpers.getStaticField(ShopServer.class, "started");
		assertNotNull("the in-process server runs", s);
		return s;
	}

	/**
	 * Watches one path of the server: records each request (query + "|" + form body) and answers it
	 * with body; "" = the server's own answer, null = no answer (the connection is dropped).
	 */
	private List<String> serve(String path, String body) {
		return serve(path, body, 0);
	}

	/** The same, answering only after delay ms. */
	private List<String> serve(String path, String body, long delay) {
		// The handler runs on server threads while the test thread reads the list, hence a
		// copy-on-write list.
		List<String> seen = new CopyOnWriteArrayList<>();
		server().createContext(path, ex -> {
			try {
				// The body is read first so the form is recorded even when the call is then
				// dropped.
				String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
				seen.add(ex.getRequestURI().getRawQuery() + "|" + form);
				// A delay of 0 returns at once.
				Thread.sleep(delay);
				// Returning without sending headers makes the finally close the exchange with no
				// answer at all.
				if (body == null)
					return;
				byte[] out = body.getBytes(UTF_8);
				if (body.isEmpty()) { // forward to the server's own handler (path without ".action")
					// The server's own handler sits at the path without ".action", with the same
					// raw query.
					String uri = ex.getRequestURI().getRawPath().replaceFirst("\\.action$", "") + "?" + ex.getRequestURI().getRawQuery();
					HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + uri).openConnection();
					c.setDoOutput(true);
					// Range and Content-Type are copied so resumed downloads and form encoding
					// reach the server as sent.
					for (String h : new String[] { "Range", "Content-Type" })
						if (ex.getRequestHeaders().getFirst(h) != null)
							c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
					// setDoOutput with a written body makes the forwarded call a POST carrying the
					// same form.
					try (OutputStream o = c.getOutputStream()) {
						o.write(form.getBytes(UTF_8));
					}
					// An error status makes getInputStream throw, and the exchange is then closed
					// without an answer.
					try (InputStream in = c.getInputStream()) {
						out = in.readAllBytes();
					}
					// The forwarded answer's content type is passed on, so the client reads it as
					// the server sent it.
					ex.getResponseHeaders().set("Content-Type", c.getContentType());
				}
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			} catch (InterruptedException e) {
				// The interrupt flag is set again so the server thread can see it.
				Thread.currentThread().interrupt();
			} finally {
				ex.close();
			}
		});
		contexts.add(path);
		return seen;
	}

	/** Reads one field of a recorded urlencoded form. */
	private static String field(String recorded, String name) throws Exception {
		// The form is everything after the first '|'; each pair is split on '&' and matched by
		// name.
		for (String pair : recorded.substring(recorded.indexOf('|') + 1).split("&"))
			if (pair.startsWith(name + "="))
				return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		// fail throws, so the null return is never reached.
		fail("no " + name + " in " + recorded);
		return null;
	}
}
