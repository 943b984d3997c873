/*
 * Helpers that stand in for the Android system while Robolectric tests drive the app: they advance
 * the main looper against the wall clock, turn start requests into real launched activities, mount
 * tab activities inside their ActivityGroup and nested groups, and walk view trees for text and
 * pictures. Launched activities keep their ActivityController in a weak map so tests can later
 * finish their lifecycle. Tab starting depends on two process-wide tweaks that must be in place
 * before LocalActivityManager creates the child. Login and registration helpers chain these pieces
 * and end by consuming the main screen's start request.
 */
package com.melleno.lorbeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part around the app under Robolectric: brings up the activities the app starts,
 * starts tab activities through the group's own LocalActivityManager as the real TabHost does,
 * and runs the main looper while the app's worker threads answer.
 */
public final class Host {
	private Host() {
	}

	/**
	 * Runs the main looper until the condition holds (false after 15 s); the looper's clock moves
	 * on with the real one, so delayed messages and animations run as on a device.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		// The deadline is measured on the wall clock, so a slow test still gives up after 15000 ms
		// however many rounds ran.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Each round moves the looper clock 20 ms and runs what became due; with the 20 ms
			// sleep below, looper time roughly keeps pace with real time, which also lets worker
			// threads post their answers. The condition is only tested after this idle, so even a
			// condition already true costs one round.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure, without restoring the thread's
				// interrupt flag.
				return false;
			}
		}
	}

	/** Lets queued answers arrive for a while. */
	public static void settle(long millis) {
		// waitFor gives up after 15 s, so the outer loop restarts it for longer waits; with 300 ms
		// the first call returns true after roughly eight 40 ms rounds.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() <= end)
			waitFor(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Weak keys let finished activities be collected with their controllers; activities not made
	 * by launch have no entry, and controller then returns null.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() carries the activity through create, start, post-create, resume and visible
		// before it is returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	/** What drives a launched activity through its lifecycle, as Android does. */
	static ActivityController<?> controller(Activity a) {
		return controllers.get(a);
	}

	/** The next activity the app asked Android to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Brings up the activity of the next start request (waiting for one), as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		// A one-slot array lets the lambda keep the intent it saw; getNextStartedActivity removes
		// the request from the queue, so asking again would miss it.
		Intent[] found = new Intent[1];
		if (!waitFor(() -> (found[0] = nextStarted()) != null))
			throw new AssertionError("no activity was started");
		return (T) bring(found[0]);
	}

	/** Brings up the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static Activity bring(Intent intent) {
		try {
			// The intent must name an explicit component, otherwise getComponent() is null and
			// this throws before any launch.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			Activity a = launch(cls, intent);
			// A group launched alone shows an empty tab area; starting its current tab here makes
			// it look as on a device.
			if (a instanceof ActivityGroup)
				startCurrentTab((ActivityGroup) a);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Shows the group's tab indicators in its TabWidget and starts the current tab's activity the
	 * way the real TabHost does; returns that activity.
	 */
	public static Activity startCurrentTab(ActivityGroup group) {
		TabHost tabHost = find(group.getWindow().getDecorView(), TabHost.class);
		// Null when the group has no TabHost or no tab is selected yet (index -1).
		if (tabHost == null || tabHost.getCurrentTab() < 0)
			return null;
		ShadowTabHost shadow = shadowOf(tabHost);
		// The shadow's private spec list is read by field name; its order matches tab indices,
		// which selectTab relies on.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadow, "tabSpecs");
		ViewGroup tabs = tabHost.findViewById(android.R.id.tabs);
		for (TabHost.TabSpec spec : specs) {
			View indicator = shadowOf(spec).getIndicatorAsView();
			// Indicators already inside the TabWidget are left alone, so calling this again does
			// not add them twice.
			if (indicator != null && indicator.getParent() != tabs) {
				((ViewGroup) indicator.getParent()).removeView(indicator);
				// Width 0, height MATCH_PARENT (-1) and weight 1 make all indicators share the
				// widget's width equally.
				tabs.addView(indicator, new LinearLayout.LayoutParams(0, -1, 1f));
			}
		}
		return selectTab(group, tabHost.getCurrentTab());
	}

	/** Selects a tab and starts its activity inside the group, as a tap on its indicator would. */
	public static Activity selectTab(ActivityGroup group, int index) {
		TabHost tabHost = find(group.getWindow().getDecorView(), TabHost.class);
		tabHost.setCurrentTab(index);
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabHost), "tabSpecs");
		// An index beyond the added specs throws here, after the TabHost has already been told to
		// switch.
		TabHost.TabSpec spec = specs.get(index);
		TabWidget tabs = tabHost.findViewById(android.R.id.tabs);
		// The widget may hold fewer children than specs when indicators were never moved, and
		// selecting a missing child would fail.
		if (tabs.getChildCount() > index)
			tabs.setCurrentTab(index);
		Intent intent = shadowOf(spec).getContentAsIntent();
		// Both tweaks must be in place before startActivity, which creates the child and runs its
		// onCreate.
		disableSandboxActivityFlag();
		keepParents();
		Window w = group.getLocalActivityManager().startActivity(spec.getTag(), intent);
		FrameLayout content = tabHost.findViewById(android.R.id.tabcontent);
		View decor = w.getDecorView();
		// A view can have only one parent, so the child's decor is detached from any old one
		// before joining tabcontent; one already there is left as is.
		if (decor.getParent() != content) {
			content.removeAllViews();
			if (decor.getParent() != null)
				((ViewGroup) decor.getParent()).removeView(decor);
			content.addView(decor, new FrameLayout.LayoutParams(-1, -1));
		}
		Activity child = group.getLocalActivityManager().getActivity(spec.getTag());
		// Robolectric's getCurrentActivity() returns only what its shadow was given; Android's, the tab's
		shadowOf(group).setCurrentActivity(child);
		// Nested groups get their own current tab started, so deep tab trees come up fully.
		if (child instanceof ActivityGroup)
			startCurrentTab((ActivityGroup) child);
		return child;
	}

	/** Starts the tab that the app selected itself (TabHost.setCurrentTab), in the group and those inside it. */
	static void syncTabs(Activity a) {
		if (!(a instanceof ActivityGroup))
			return;
		ActivityGroup group = (ActivityGroup) a;
		TabHost tabHost = find(group.getWindow().getDecorView(), TabHost.class);
		// The TabHost's selection and the manager's current id differ only when the app switched
		// tabs without going through selectTab.
		if (tabHost != null && tabHost.getCurrentTab() >= 0
				&& !tabHost.getCurrentTabTag().equals(group.getLocalActivityManager().getCurrentId()))
			selectTab(group, tabHost.getCurrentTab());
		// Recursion stops at the first activity that is not a group, including null.
		syncTabs(group.getCurrentActivity());
	}

	/** The first view of this type in the tree. */
	static <T extends View> T find(View v, Class<T> type) {
		// Depth-first and root first, so the match nearest the top of the earliest branch wins.
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * This Android 15 jar has the SDK-sandbox activity flag on, which makes
	 * ActivityThread.performLaunchActivity fail for LocalActivityManager here; the host turns it off.
	 */
	static void disableSandboxActivityFlag() {
		try {
			Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
			Class<?> api = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
			// The proxy answers false for every boolean flag method and null for all others.
			Object off = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] { api },
					(p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
			Field f = flags.getDeclaredField("FEATURE_FLAGS");
			f.setAccessible(true);
			// The static field is replaced for the whole class loader; running this on every tab
			// start keeps it replaced even if something resets it.
			f.set(null, off);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Counts users made in this JVM so names stay distinct even when the nanoTime part repeats.
	 */
	private static int users;

	/**
	 * Registers a new user through the login screen's register link and the registration screen
	 * (which logs in and asks for the main tabs); returns its user name, password "123456".
	 */
	public static String newUser() {
		// For example nanoTime 123456789012 gives 123456789012 % 100000000 = 56789012, and the
		// first call yields "u56789012_1".
		String name = "u" + System.nanoTime() % 100000000 + "_" + ++users;
		launch(DrLoginActivity.class, new Intent()).findViewById(R.id.button_reg).performClick();
		DyRegActivity reg = next();
		((TextView) reg.findViewById(R.id.reg_userName)).setText(name);
		((TextView) reg.findViewById(R.id.reg_userPass)).setText("123456");
		((TextView) reg.findViewById(R.id.reg_userPassAgain)).setText("123456");
		((TextView) reg.findViewById(R.id.reg_userEmail)).setText(name + "@mail.example");
		// Submitting the form makes the app register and then log in.
		reg.onRightClick();
		loggedInAndMain();
		return name;
	}

	/** Logs in through the app's login screen and waits until the main tabs are asked for. */
	public static void login(String name, String password) {
		DrLoginActivity login = launch(DrLoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.login_userName)).setText(name);
		((TextView) login.findViewById(R.id.login_userPass)).setText(password);
		login.findViewById(R.id.dy_login_login).performClick();
		loggedInAndMain();
	}

	private static void loggedInAndMain() {
		YAThisApp app = (YAThisApp) RuntimeEnvironment.getApplication();
		Intent[] main = new Intent[1];
		// The && means start requests are only taken from the queue once the app reports a login,
		// and the first one taken must be the main screen.
		if (!waitFor(() -> app.isLoggedIn() && (main[0] = nextStarted()) != null))
			throw new AssertionError("not logged in");
		// That request is consumed here; callers launch YAMainActivity themselves when they need
		// it.
		if (!main[0].getComponent().getClassName().equals(YAMainActivity.class.getName()))
			throw new AssertionError("not the main tabs: " + main[0]);
	}

	/** Another app is on the device, as Android's package manager sees it. */
	public static void install(String packageName) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The texts shown on a screen, one per line, in layout order; [x] or [ ] before a check box, a WebView's page. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Both INVISIBLE and GONE views are skipped together with everything inside them.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof CompoundButton)
			sb.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ");
		// Reads as (non-empty TextView) or CompoundButton, so a check box with no label still ends
		// its line; a checked box labelled OK gives "[x] OK".
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof CompoundButton)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof WebView)
			sb.append("web page: ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		// A window never laid out falls back to 480 x 800.
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		// Exact measure specs force the whole tree to that size before layout and drawing.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// an animation starts on the first frame drawn, and a device draws on: the second draw is its end
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis() + 60000);
		// Clearing to transparent keeps the first frame from showing through the second.
		bmp.eraseColor(0);
		root.draw(new Canvas(bmp));
		// The file must have a parent path, or getParentFile() is null and this throws.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * The application the parent callback was registered on; a new application instance gets its
	 * own registration, repeated calls on the same one do nothing.
	 */
	private static android.app.Application parented;

	/**
	 * Robolectric's getParent() returns only what its shadow was given, while Android returns the
	 * group that started the activity (LocalActivityManager sets mParent): hand it on before onCreate.
	 */
	static void keepParents() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		if (parented == app)
			return;
		parented = app;
		app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity a, android.os.Bundle b) {
				// Reads the private field that LocalActivityManager filled before creation;
				// top-level activities have none and are left untouched.
				Activity parent = ReflectionHelpers.getField(a, "mParent");
				if (parent != null)
					shadowOf(a).setParent(parent);
			}

			public void onActivityCreated(Activity a, android.os.Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	/**
	 * One call to the backend as user uid, as another phone (or the test's setup) would make it;
	 * returns the answer, which must be a success.
	 */
	public static org.json.JSONObject api(String name, int uid, String data) throws Exception {
		// The user id travels as a query parameter; the body is a form with a single data field.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://www.shop.example/api/" + name + ".action?globalUserId=" + uid).openConnection();
		c.setDoOutput(true);
		try (java.io.OutputStream out = c.getOutputStream()) {
			out.write(("data=" + java.net.URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
		}
		// The whole body is read as UTF-8 JSON; a missing code field throws JSONException, and any
		// code other than 0 fails with the full answer as message.
		org.json.JSONObject answer = new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		if (answer.getInt("code") != 0)
			throw new AssertionError(answer);
		return answer;
	}
}
