/*
 * Hosts four tabs (home ads, slogans, profile, more), each backed by its own activity, and reacts
 * to push-notice extras. On create it registers with the app's service as activity and observer,
 * and on destroy it unregisters. Observer updates carrying NoticeStats show or hide a marker on
 * the profile tab. A type-1 notice routes to the home tab and the poll manager, and a type-2
 * notice opens the notice list. Back asks for confirmation before the app exits.
 */
package com.melleno.lorbeto.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import java.util.Observable;
import java.util.Observer;

import lorbeto.yamarket.content.PushNotifier;
import lorbeto.yamarket.content.model.NoticeStats;
import lorbeto.yamarket.tabs.TabIndicatorFactory;

/**
 * update() touches newIconView, which initTabs sets. onCreate therefore builds the tabs before
 * registering as an observer.
 */
public class YAMainActivity extends DrActivityGroup implements Observer {
	private TabHost tabHost;

	private View newIconView;

	/**
	 * Called from both onCreate and onNewIntent. It starts DrPushNoticeListActivity with every
	 * extra copied over, but only for a type-2 notice.
	 */
	private void openPushNoticeIfNeeded(Bundle bundle) {
		if (PushNotifier.hasNoticeOfType(bundle, 2)) {
			Intent intent = new Intent(this, DrPushNoticeListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Tabs are added in a fixed order, so index 0 is the home tab that selectFirstTab switches to.
	 */
	private void initTabs() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup(this.getLocalActivityManager());

		TabHost.TabSpec ts1 = tabHost.newTabSpec("home");
		ts1.setIndicator(TabIndicatorFactory.createIconTab(activityContext, R.drawable.new_maintab_button_home));
		Intent mIntent = new Intent(activityContext, DrAdActivity.class);
		// The launch extras reach the home tab's activity only when they carry a type-1 notice;
		// otherwise the home tab starts with a bare intent.
		if (PushNotifier.hasNoticeOfType(getIntent().getExtras(), 1))
			mIntent.putExtras(getIntent().getExtras());
		ts1.setContent(mIntent);
		tabHost.addTab(ts1);

		TabHost.TabSpec ts2 = tabHost.newTabSpec("slogan");
		ts2.setIndicator(TabIndicatorFactory.createIconTab(activityContext, R.drawable.maintab_button_slogan));
		Intent sloganIntent = new Intent(activityContext, DrSloganActivity.class);
		ts2.setContent(sloganIntent);
		tabHost.addTab(ts2);

		TabHost.TabSpec ts3 = tabHost.newTabSpec("myprofile");
		View settingsView = TabIndicatorFactory.createIconTab(activityContext, R.drawable.maintab_button_profile);
		ts3.setIndicator(settingsView);
		Intent settingIntent = new Intent(activityContext, DrMyProfileActivity.class);
		ts3.setContent(settingIntent);
		tabHost.addTab(ts3);
		// The profile tab's indicator is the only one kept in a variable, because its new-item
		// marker is looked up here for update() to toggle.
		newIconView = settingsView.findViewById(R.id.indicator_newicon);

		TabHost.TabSpec ts4 = tabHost.newTabSpec("more");
		ts4.setIndicator(TabIndicatorFactory.createIconTab(activityContext, R.drawable.maintab_button_more));
		Intent mIntent2 = new Intent(activityContext, DrMoreActivity.class);
		ts4.setContent(mIntent2);
		tabHost.addTab(ts4);
	}

	/**
	 * The positive button is handled by YAMainExitDialogListener. The negative button has no
	 * listener, so it only dismisses the dialog.
	 */
	private void showExitConfirm() {
		new AlertDialog.Builder(this).setTitle(R.string.ya_tip).setMessage(R.string.ya_tipinfo_exitapp)
				.setPositiveButton(R.string.ya_ok, new YAMainExitDialogListener(this))
				.setNegativeButton(R.string.ya_cancel, null).show();
	}

	/**
	 * releaseResources runs after finish() to unbind the service and cancel its notifications.
	 * System.exit(0) then ends the process, so no code after this call runs.
	 */
	public void exitApp() {
		finish();
		app.releaseResources();
		System.exit(0);
	}

	public void selectFirstTab() {
		this.tabHost.setCurrentTab(0);
	}

	/**
	 * Results from launched activities are ignored, and the superclass version is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);

		initTabs();

		// Registration is skipped when the app has no service yet. In that case this activity
		// receives no update() calls and the service does not know it.
		if (super.app.getService() != null) {
			super.app.getService().setActivity(this);
			super.app.getService().addObserver(this);
		}

		if (getIntent() != null)
			openPushNoticeIfNeeded(getIntent().getExtras());
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, so the service drops its reference to this activity
		// and stops calling update() on it.
		if (super.app.getService() != null) {
			super.app.getService().setActivity(null);
			super.app.getService().deleteObserver(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back never reaches the default handling: it only opens the exit dialog and reports the
		// key as consumed; every other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitConfirm();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// For a type-1 notice, the new-ad tab is marked pending and the home tab is selected
		// before the extras go to the poll manager.
		if (PushNotifier.hasNoticeOfType(intent.getExtras(), 1)) {
			super.app.getService().getPollManager().setNewAdTabPending(true);
			selectFirstTab();
			Bundle bundle = intent.getExtras();
			super.app.getService().getPollManager().handleNoticeBundle(bundle);
		}

		// This check is independent of the one above, so a single intent can both switch tabs and
		// open the notice list.
		openPushNoticeIfNeeded(intent.getExtras());

		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// A null argument is ignored; any other value is cast to NoticeStats. With a sum count of
		// 3 the marker shows, and with 0 it becomes INVISIBLE, which keeps its space in the
		// layout.
		if (arg1 != null) {
			NoticeStats stats = (NoticeStats) arg1;
			newIconView.setVisibility(stats.getSumCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		}

	}

}
