/*
 * Plays user steps on the app from its splash screen and keeps its own back stack of activities,
 * as the system would. Each step from the steps property is applied by do_, then settle lets
 * answers arrive, brings up the activities the app started according to their launch modes, routes
 * results back and pops finished ones, calling each lifecycle step through Host.controller. Views
 * are named by resource id and looked up in a showing dialog first, then in the innermost tab
 * screen, then in the whole top window. requests and asked carry result bookkeeping across steps:
 * settle fills them, while popping and the picked step use them. Exits are turned into exceptions
 * so the last screen is still printed.
 */
package com.melleno.lorbeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app the way Android would (README: "Start the app"); not part of the test suite.
 * Launches YASplashActivty, then plays the user's steps from -Dsteps (comma separated):
 * click:ID, text:ID=VALUE, tab:N (of the main tabs), subtab:N (of the tabs inside the current
 * tab), back, menu:ID, dialog:N (button
 * -1 positive, -2 negative, -3 neutral), item:N (item of a list dialog), wait:MS, notification:N
 * (tap the app's system notification with id N), restart (start the app again: a new process keeps
 * only the preferences), row:ID=N and longpress:ID=N (a tap or long press on row or cell N of a
 * list, grid or gallery, its headers counted), pick:ID=N (entry N of a Spinner or Gallery), end:ID (scroll a
 * list to its end), pull:ID (pull a refresh view down), picked (the picture the user picks or
 * takes in the other app that the app asked for one), signin:ACCOUNT (sign in on the sign-in
 * page that the top screen's WebView shows), installed:PACKAGE (another app is on the device),
 * tap:ID and doubletap:ID (touches at the view's centre); ID.N names child N of view ID. A touch
 * on a disabled view, or on a row that its list doesn't enable, does nothing.
 * After each step the activities the app starts are brought up in turn, as their launch modes
 * say, each through its lifecycle, the tabs that the app selects are started, and a result goes
 * back to the activity that asked for it (intents for other apps, e.g.
 * the share chooser or the camera, are only printed). It prints the texts of the screen it ends
 * on, its notifications, and writes target/run/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	/**
	 * The head is the top activity; tab activities are never pushed here and are reached through
	 * their ActivityGroup's current activity.
	 */
	private final Deque<Activity> stack = new ArrayDeque<>();
	/** Activities started for a result, with the intent that asked; the last request to another app. */
	private final Map<Activity, Intent> requests = new HashMap<>();
	/**
	 * Set by settle only for a request made for a result; the picked step answers it, so it must
	 * follow such a request.
	 */
	private Intent asked;

	@Test
	public void run() throws Exception {
		// Registered under MediaStore's authority so the camera's output uri can be opened.
		Robolectric.setupContentProvider(AccountJobsTest.MediaStand.class, MediaStore.AUTHORITY); // the camera's output file
		stack.push(Host.launch(YASplashActivty.class, null));
		// Settling after launch lets the splash start its next screen before the first step runs.
		settle();
		String steps = System.getProperty("steps", "");
		// Installed only around the steps; the finally block removes it before the printing.
		System.setSecurityManager(new ExitCatcher());
		try {
			// An empty property splits into one empty string, which is skipped.
			for (String step : steps.split(",")) {
				if (step.isEmpty())
					continue;
				System.out.println("> " + step);
				do_(step.trim());
				settle();
			}
		} catch (SecurityException exit) {
			System.out.println("== the app ended its process: System." + exit.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		Activity top = stack.peek();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// When the visible screen is a tab inside the top activity, both class names are printed.
		System.out.println("== " + top.getClass().getSimpleName() + (screen() != top ? " / " + screen().getClass().getSimpleName() : ""));
		System.out.println(Host.texts(top.getWindow().getDecorView()));
		if (shown(dialog))
			System.out.println("== dialog\n" + Host.texts(dialog.getWindow().getDecorView()));
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		for (Notification n : shadowOf(notifications()).getAllNotifications())
			System.out.println("== notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
		Host.screenshot(top, new File("target/run/screen.png"));
	}

	private void do_(String step) throws Exception {
		// Splits on the first colon only, so an argument may itself hold colons.
		String[] kv = step.split(":", 2);
		String arg = kv.length > 1 ? kv[1] : "";
		// The dialog is taken before the step runs, so click, dialog and item act on the one
		// showing when the step began.
		Dialog dialog = ShadowDialog.getLatestDialog();
		switch (kv[0]) {
		case "click": // a touch on a disabled view does nothing
			View v = view(arg, dialog);
			if (v.isEnabled())
				v.performClick();
			else
				System.out.println("== nothing done: " + arg + " is disabled");
			break;
		case "tap": // touches through the window at the view's centre, the looper's clock running between them
		case "doubletap":
			View t = view(arg, dialog);
			int[] at = new int[2];
			t.getLocationInWindow(at);
			// tap loops once and doubletap twice; every down and up pair share a down time and lie
			// 50 ms apart, with 100 ms between pairs.
			for (int i = kv[0].equals("tap") ? 1 : 2; i > 0; i--) {
				long down = SystemClock.uptimeMillis();
				touch(down, MotionEvent.ACTION_DOWN, at[0] + t.getWidth() / 2, at[1] + t.getHeight() / 2);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				touch(down, MotionEvent.ACTION_UP, at[0] + t.getWidth() / 2, at[1] + t.getHeight() / 2);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			break;
		case "row": // the row's own click listener, else the list's item-click listener
		case "longpress": // the row's own long-click listener, else the list's
			String[] rn = arg.split("=", 2);
			AdapterView<?> l = (AdapterView<?>) view(rn[0], dialog);
			int p = Integer.parseInt(rn[1]);
			// A row not laid out has no child view: setSelection scrolls to it and 300 ms lets
			// layout run. With row 5 first visible, row 12 is child 7.
			if (l.getChildAt(p - l.getFirstVisiblePosition()) == null) {
				l.setSelection(p);
				Host.settle(300);
			}
			View r = l.getChildAt(p - l.getFirstVisiblePosition());
			// A row's own listener takes the touch even when the adapter disables that row; only
			// rows with no listener of their own are checked with isEnabled.
			boolean own = kv[0].equals("longpress") ? r.isLongClickable() : r.hasOnClickListeners();
			if (!own && l.getAdapter() instanceof ListAdapter && !((ListAdapter) l.getAdapter()).isEnabled(p))
				System.out.println("== nothing done: row " + p + " of " + rn[0] + " is not enabled");
			else if (kv[0].equals("longpress"))
				r.performLongClick();
			else if (!r.performClick())
				l.performItemClick(r, p, l.getItemIdAtPosition(p));
			break;
		case "pick":
			String[] pn = arg.split("=", 2);
			((AbsSpinner) view(pn[0], dialog)).setSelection(Integer.parseInt(pn[1]));
			break;
		case "end":
			((AbsListView) view(arg, dialog)).smoothScrollBy(100000, 100);
			break;
		case "pull":
			AdsJobsTest.pull(view(arg, dialog));
			break;
		case "picked": // a gallery answers with a content uri, the camera and the crop screen with the bitmap
			// A 96 by 72 bitmap filled with one colour serves as the picture.
			Bitmap pic = Bitmap.createBitmap(96, 72, Bitmap.Config.ARGB_8888);
			pic.eraseColor(Color.rgb(230, 140, 40));
			Intent data = new Intent();
			if (Intent.ACTION_GET_CONTENT.equals(asked.getAction())) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				pic.compress(Bitmap.CompressFormat.PNG, 100, png);
				// The uptime in the uri keeps each picked picture's address distinct, and the PNG
				// bytes are registered as that uri's stream.
				data.setData(Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis()));
				shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(data.getData(),
						new ByteArrayInputStream(png.toByteArray()));
			} else
				data.putExtra("data", pic);
			// The answer goes to the top activity, matched by the intent it asked with.
			shadowOf(stack.peek()).receiveResult(asked, Activity.RESULT_OK, data);
			break;
		case "signin": // the page's form sent with the account typed in, its redirect handed to the WebViewClient
			WebView web = Host.find(stack.peek().getWindow().getDecorView(), WebView.class);
			URL loaded = new URL(shadowOf(web).getLastLoadedUrl());
			String page = new String(loaded.openStream().readAllBytes(), "UTF-8");
			// The form's target is the page's action attribute, taken by replacing the whole page
			// with the captured group, followed by the typed account.
			StringBuilder form = new StringBuilder(page.replaceAll("(?s).*action=\"([^\"]*)\".*", "$1") + "?account=" + URLEncoder.encode(arg, "UTF-8"));
			Matcher m = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
			while (m.find())
				form.append('&').append(m.group(1)).append('=').append(URLEncoder.encode(Html.fromHtml(m.group(2), 0).toString(), "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(loaded, form.toString()).openConnection();
			// Redirects are not followed, so the Location header of the server's answer can be
			// read and handed on.
			c.setInstanceFollowRedirects(false);
			String to = c.getHeaderField("Location");
			System.out.println("== signed in, redirected to: " + to);
			// The page's WebViewClient decides first; only when it does not take the url does the
			// WebView load it.
			if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, to))
				web.loadUrl(to);
			break;
		case "installed":
			Host.install(arg);
			break;
		case "text":
			String[] iv = arg.split("=", 2);
			((EditText) view(iv[0], dialog)).setText(iv.length > 1 ? iv[1] : "");
			break;
		case "tab":
			Host.selectTab((ActivityGroup) stack.peek(), Integer.parseInt(arg));
			break;
		case "subtab":
			Host.selectTab((ActivityGroup) innermostGroup(), Integer.parseInt(arg));
			break;
		case "back": // into the focused window: a dialog, else the top activity's, which passes it to the tab's views first
			// Both Dialog and Activity implement Window.Callback, so the key goes to whichever
			// window has focus.
			Window.Callback w = shown(dialog) ? dialog : stack.peek();
			w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "menu": // the Menu key makes the screen's options menu, then the item is picked
			screen().openOptionsMenu();
			// The menu item is named by its id resource, resolved as for views.
			shadowOf(screen()).clickMenuItem(id(arg));
			break;
		case "dialog":
			((AlertDialog) dialog).getButton(Integer.parseInt(arg)).performClick();
			break;
		case "item":
			shadowOf((AlertDialog) dialog).clickOnItem(Integer.parseInt(arg));
			break;
		case "wait":
			Host.settle(Long.parseLong(arg));
			break;
		case "notification":
			Notification n = shadowOf(notifications()).getNotification(Integer.parseInt(arg));
			// The notification's saved intent is pushed as a new screen, without the launch-mode
			// check that settle makes.
			push(shadowOf(n.contentIntent).getSavedIntent());
			break;
		case "restart":
			while (!stack.isEmpty())
				stack.pop().finish();
			// Clearing the application's userManager drops the session held in memory while the
			// stored preferences remain.
			ReflectionHelpers.setField(RuntimeEnvironment.getApplication(), "userManager", null); // session in memory gone
			stack.push(Host.launch(YASplashActivty.class, null));
			break;
		default:
			throw new IllegalArgumentException(step);
		}
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Stops System.exit (the app's exit) so the run can print where it ended. */
	private static final class ExitCatcher extends SecurityManager {
		@Override
		public void checkPermission(java.security.Permission p) {
		}

		@Override
		public void checkExit(int status) {
			// The message reads, for example, exit(0), printed after "System.".
			throw new SecurityException("exit(" + status + ")");
		}
	}

	/** A dialog on the screen: showing, over the top activity (or one of its tabs) and not gone with it. */
	private boolean shown(Dialog d) {
		if (d == null || !d.isShowing())
			return false;
		android.content.Context c = d.getContext();
		// A dialog's context may wrap its activity; unwrapping finds the activity, then climbing
		// parents maps a tab's dialog to its group.
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
			c = ((android.content.ContextWrapper) c).getBaseContext();
		Activity a = c instanceof Activity ? (Activity) c : stack.peek();
		while (a.getParent() != null)
			a = a.getParent();
		return a == stack.peek() && !((Activity) c).isFinishing();
	}

	/**
	 * Lets answers arrive, starts the tabs that the app selects, brings up started activities (a
	 * singleTask one, or a singleTop one on top, gets the intent in onNewIntent, those above it
	 * closed) and drops finished ones, handing their result to the activity below when it asked
	 * for one; each goes through its lifecycle as on Android, and a tab's finish is its group's.
	 */
	private void settle() throws Exception {
		// 1500 ms lets server answers and posted work arrive before the stack is examined.
		Host.settle(1500);
		// Walks each stacked group down through its current tab activities looking for a finishing
		// tab inside a group still running.
		for (Activity a : stack)
			for (Activity c = a; c instanceof ActivityGroup && (c = ((ActivityGroup) c).getCurrentActivity()) != null;)
				if (c.isFinishing() && !c.getParent().isFinishing())
					c.getParent().finishFromChild(c);
		Host.syncTabs(stack.peek());
		Intent next;
		while ((next = Host.nextStarted()) != null) {
			// A plain start records a request code of -1, so a code of zero or more marks a start
			// for a result.
			boolean forResult = shadowOf(stack.peek()).getNextStartedActivityForResult().requestCode >= 0;
			if (next.getComponent() == null) { // for another app
				Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("== asked Android for: " + next.toUri(0) + (inner != null ? " " + inner.toUri(0) : ""));
				// Only requests for a result replace asked, so a plain share chooser does not
				// displace a pending picture request.
				asked = forResult ? next : asked;
				continue;
			}
			Activity same = null;
			// ArrayDeque iterates from the head, so this finds the topmost running instance of the
			// started class.
			for (Activity a : stack)
				if (same == null && !a.isFinishing() && a.getClass().getName().equals(next.getComponent().getClassName()))
					same = a;
			int mode = stack.peek().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
			// singleTask reuses an instance anywhere in the stack, singleTop only one already on
			// top. With Main under Detail, starting singleTask Main finishes and destroys Detail,
			// then Main gets onNewIntent and resumes.
			if (same != null && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && same == stack.peek())) {
				pause(stack.peek());
				while (stack.peek() != same) {
					stack.peek().finish();
					Host.controller(stack.pop()).stop().destroy();
				}
				Host.controller(same).newIntent(next);
				Host.syncTabs(same);
				Host.controller(same).restart().resume().visible();
			} else {
				push(next);
				if (forResult)
					requests.put(stack.peek(), next);
			}
			// Each start gets its own settling time, so screens that start others while being
			// created are picked up by this loop.
			Host.settle(1500);
			Host.syncTabs(stack.peek());
		}
		// The bottom activity is never popped, so a stack always keeps one screen.
		while (stack.size() > 1 && stack.peek().isFinishing()) {
			Activity done = stack.pop();
			pause(done);
			// The result is handed over before the activity below resumes, as Android delivers it
			// before onResume.
			if (requests.containsKey(done))
				shadowOf(stack.peek()).receiveResult(requests.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			// An activity below that is itself finishing is not resumed; the loop pops it next.
			if (!stack.peek().isFinishing()) {
				Host.controller(stack.peek()).restart().resume().visible();
				Host.syncTabs(stack.peek());
			}
			Host.controller(done).stop().destroy();
		}
		// finished ones lower down (the splash under the main tabs) are destroyed
		stack.removeIf(a -> a != stack.peek() && a.isFinishing() && Host.controller(a).destroy() != null);
	}

	/** Android pauses the top activity, brings up the next over it, then stops the one under. */
	private void push(Intent next) {
		Activity under = stack.peek();
		// Pause, create the new one, then stop the old, in the order Android uses.
		pause(under);
		stack.push(Host.bring(next));
		Host.controller(under).stop();
	}

	private static void pause(Activity a) {
		// Only a resumed activity is paused, so one already paused by an earlier step is left
		// alone.
		if (a.isResumed())
			Host.controller(a).pause();
	}

	/** The activity whose screen the user sees: the innermost tab activity of the top one. */
	private Activity screen() {
		Activity a = innermostGroup();
		if (a instanceof ActivityGroup) {
			Activity child = ((ActivityGroup) a).getCurrentActivity();
			if (child != null)
				return child;
		}
		return a;
	}

	private Activity innermostGroup() {
		Activity a = stack.peek();
		// Descends while the current tab is itself a group, so the result is the deepest group, or
		// the top activity when it holds no nested group.
		while (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() instanceof ActivityGroup)
			a = ((ActivityGroup) a).getCurrentActivity();
		return a;
	}

	/** The view with this id in the dialog showing, else on the screen; ID.N.M is child M of its child N. */
	private View view(String name, Dialog dialog) {
		// The first segment is an id name and the rest are child indexes, so "list.2.0" is child 0
		// of child 2 of view list.
		String[] path = name.split("\\.");
		// The dialog is searched only when it is shown over the top screen; otherwise views are
		// found on the screen.
		View v = shown(dialog) ? dialog.findViewById(id(path[0])) : null;
		v = v != null ? v : find(path[0]);
		for (int i = 1; i < path.length; i++)
			v = ((ViewGroup) v).getChildAt(Integer.parseInt(path[i]));
		return v;
	}

	/** A touch event dispatched through the top activity's window, as the screen hands it on. */
	private void touch(long down, int action, float x, float y) {
		// Every event carries the current uptime while sharing its gesture's down time, and it is
		// recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		stack.peek().dispatchTouchEvent(e);
		e.recycle();
	}

	private View find(String name) {
		// The innermost tab screen is searched first so its view wins over one with the same id
		// elsewhere; the whole top window is tried next.
		View v = screen().findViewById(id(name));
		if (v == null)
			v = stack.peek().getWindow().getDecorView().findViewById(id(name));
		if (v == null)
			throw new IllegalArgumentException("no view " + name + " on " + screen());
		return v;
	}

	private int id(String name) {
		// getIdentifier gives 0 for an unknown name, so no view is found and find reports the
		// name.
		return stack.peek().getResources().getIdentifier(name, "id", stack.peek().getPackageName());
	}
}
