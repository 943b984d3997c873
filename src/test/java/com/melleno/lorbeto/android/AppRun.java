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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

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
 * only the preferences). After each step the activities the app starts are brought up in turn
 * (intents for other apps, e.g. the share chooser or the installer, are only printed). It prints
 * the texts of the screen it ends on, its notifications, and writes target/run/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	private final Deque<Activity> stack = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		stack.push(Robolectric.buildActivity(YASplashActivty.class).setup().get());
		settle();
		String steps = System.getProperty("steps", "");
		System.setSecurityManager(new ExitCatcher());
		try {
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

	private void do_(String step) {
		String[] kv = step.split(":", 2);
		String arg = kv.length > 1 ? kv[1] : "";
		Dialog dialog = ShadowDialog.getLatestDialog();
		switch (kv[0]) {
		case "click":
			View v = shown(dialog) ? dialog.findViewById(id(arg)) : null;
			(v != null ? v : find(arg)).performClick();
			break;
		case "text":
			String[] iv = arg.split("=", 2);
			((EditText) find(iv[0])).setText(iv.length > 1 ? iv[1] : "");
			break;
		case "tab":
			Host.selectTab((ActivityGroup) stack.peek(), Integer.parseInt(arg));
			break;
		case "subtab":
			Host.selectTab((ActivityGroup) innermostGroup(), Integer.parseInt(arg));
			break;
		case "back": // into the top window, which passes it to the tab's views first, as Android does
			stack.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			stack.peek().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "menu": // the Menu key makes the screen's options menu, then the item is picked
			screen().openOptionsMenu();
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
			stack.push(Host.bring(shadowOf(n.contentIntent).getSavedIntent()));
			break;
		case "restart":
			while (!stack.isEmpty())
				stack.pop().finish();
			ReflectionHelpers.setField(RuntimeEnvironment.getApplication(), "userManager", null); // session in memory gone
			stack.push(Robolectric.buildActivity(YASplashActivty.class).setup().get());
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
			throw new SecurityException("exit(" + status + ")");
		}
	}

	/** A dialog still on the screen: showing, and its activity not gone. */
	private static boolean shown(Dialog d) {
		if (d == null || !d.isShowing())
			return false;
		android.content.Context c = d.getContext();
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
			c = ((android.content.ContextWrapper) c).getBaseContext();
		return !(c instanceof Activity) || !((Activity) c).isFinishing();
	}

	/** Lets answers arrive, brings up started activities and drops finished ones. */
	private void settle() {
		Host.settle(1500);
		Intent next;
		while ((next = Host.nextStarted()) != null) {
			if (next.getComponent() == null) { // for another app
				Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
				System.out.println("== asked Android for: " + next.toUri(0) + (inner != null ? " " + inner.toUri(0) : ""));
				continue;
			}
			stack.push(Host.bring(next));
			Host.settle(1500);
		}
		while (stack.size() > 1 && stack.peek().isFinishing())
			stack.pop();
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
		while (a instanceof ActivityGroup && ((ActivityGroup) a).getCurrentActivity() instanceof ActivityGroup)
			a = ((ActivityGroup) a).getCurrentActivity();
		return a;
	}

	private View find(String name) {
		View v = screen().findViewById(id(name));
		if (v == null)
			v = stack.peek().getWindow().getDecorView().findViewById(id(name));
		if (v == null)
			throw new IllegalArgumentException("no view " + name + " on " + screen());
		return v;
	}

	private int id(String name) {
		return stack.peek().getResources().getIdentifier(name, "id", stack.peek().getPackageName());
	}
}
