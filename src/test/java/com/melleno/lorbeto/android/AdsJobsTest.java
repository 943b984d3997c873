/*
 * Robolectric tests that drive the app's ad screens through the Host helpers. Each test brings up
 * the main tabs, waits for the home tab's featured list to fill, then taps rows, banners and
 * buttons and checks what is shown or which intent is started next. The static list helpers read a
 * YAListView through its item adapter, so row counts and texts come from views the adapter builds
 * on demand, not from what is laid out; tapRow adds the header rows back before passing the click
 * on. Time on the main looper moves only through idle and Host.waitFor, so banner moves and tap
 * timing are driven by those calls. AppRun reuses pull.
 */
package com.melleno.lorbeto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import lorbeto.yamarket.view.YADGDot;
import lorbeto.yamarket.view.YAListView;

/** Jobs of the ad lists, banners, ad preview and ad detail, run against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
	/**
	 * The cast requires the runner's application to be YAThisApp, else every test fails while the
	 * class is constructed.
	 */
	final YAThisApp app = (YAThisApp) RuntimeEnvironment.getApplication();

	// ---- helpers

	/** The home tab (DrAdActivity) inside the main tabs, its featured list started. */
	ActivityGroup home() {
		YAMainActivity main = (YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class));
		// The home tab is looked up by its local activity id "home"; this gives null if the main
		// tabs have not started that tab.
		return (ActivityGroup) main.getLocalActivityManager().getActivity("home");
	}

	static YAListView list(Activity a) {
		return a.findViewById(R.id.listview_app);
	}

	static int rows(YAListView l) {
		// An adapter not yet set counts as zero rows, so waitFor can poll before the first answer
		// arrives instead of throwing.
		return l.getItemAdapter() == null ? 0 : l.getItemAdapter().getCount();
	}

	static YAListView loaded(Activity a, int n) {
		YAListView l = list(a);
		// n is a lower bound: a list holding more rows passes at once, and the failure message
		// names the activity that never filled.
		assertTrue("rows of " + a, Host.waitFor(() -> rows(l) >= n));
		return l;
	}

	static View rowView(YAListView l, int i) {
		// With no view to reuse the adapter builds a new view on each call, so what is read from
		// it reflects the adapter's data, not a view on screen.
		return l.getItemAdapter().getView(i, null, l);
	}

	static String row(YAListView l, int i) {
		return Host.texts(rowView(l, i));
	}

	static int find(YAListView l, String text) {
		// A linear scan that returns the first row containing the text and -1 when none does;
		// callers pass the result straight to row or tapRow.
		for (int i = 0; i < rows(l); i++)
			if (row(l, i).contains(text))
				return i;
		return -1;
	}

	/** A tap on a list row, as the list passes it on (header rows counted). */
	static void tapRow(YAListView l, int i) {
		// The outer adapter counts header views as positions while getItemAdapter does not; with
		// one header, adapter row 2 is list position 3.
		int p = i + l.getHeaderViewsCount();
		// The click is given the position as its id as well.
		l.performItemClick(l.getAdapter().getView(p, null, l), p, p);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- jobs

	/** The three ad lists, rows, spinner, balance line and pull to refresh. */
	@Test
	public void homeListsShowAdRowsBalanceAndPullToRefresh() throws Exception {
		// The balance line below reads zero amounts because this is a new user.
		Host.newUser();
		ActivityGroup home = home();
		Activity featured = home.getCurrentActivity();
		// The featured list is the tab that is current when the home group opens.
		assertTrue(featured instanceof DrRecommandAdActivity);
		YAListView l = loaded(featured, 6);
		// The centre spinner is hidden once rows have arrived.
		assertEquals(View.INVISIBLE, featured.findViewById(R.id.progressbar_center).getVisibility());
		assertEquals(View.VISIBLE, featured.findViewById(R.id.textview_mymoney).getVisibility());
		assertEquals("账户余额:￥0.00　可兑换:￥0.00", text(featured, R.id.textview_mymoney));
		String first = row(l, 0);
		assertTrue(first, first.startsWith("清凉夏日冰饮\n") && first.contains("1320\n") && first.contains("￥0.5"));
		// The status mark stays hidden on an open ad and is shown only on the closed ad, whose row
		// carries the closing text.
		assertEquals(View.INVISIBLE, rowView(l, 0).findViewById(R.id.r_ad_status).getVisibility());
		int closed = find(l, "轻便旅行箱");
		assertTrue(row(l, closed), row(l, closed).contains("征集已结束。"));
		assertEquals(View.VISIBLE, rowView(l, closed).findViewById(R.id.r_ad_status).getVisibility());

		// a new slogan elsewhere; pulling the list down reloads it with the slogan as the last one
		String content = "环保袋，随手带" + System.nanoTime();
		// The nanoTime suffix makes the slogan unique on every run, so find below cannot match one
		// saved by an earlier run.
		Host.api("saveSlogan", app.getUserId(), new JSONObject().put("slogan", new JSONObject().put("adId", 3).put("content", content)).toString());
		TextView time = featured.findViewById(R.id.refresh_time);
		String before = time.getText().toString();
		toTop(l);
		pull(featured.findViewById(R.id.pushRefreshView));
		assertTrue(Host.waitFor(() -> find(l, content) >= 0));
		// The refresh time label must change, which shows the reload came through the pull view.
		assertTrue(time.getText().toString(), !time.getText().toString().equals(before));

		// Tabs 1 and 2 load their own lists; the first rows checked follow the order the server
		// sends.
		Activity newest = Host.selectTab(home, 1);
		YAListView n = loaded(newest, 6);
		assertTrue(row(n, 0), row(n, 0).startsWith("好书推荐月\n"));
		assertEquals(View.INVISIBLE, newest.findViewById(R.id.progressbar_center).getVisibility());
		Activity dear = Host.selectTab(home, 2);
		YAListView d = loaded(dear, 6);
		assertTrue(row(d, 0).startsWith("极速手机\n") && row(d, 1).startsWith("轻便旅行箱\n"));
	}

	/**
	 * Scrolls a list back to its top, as a user does before pulling it down. (The featured list's
	 * banner header is empty until the banners arrive; when its rows come first, the list may stand
	 * past it, and the banners are not shown until the list is scrolled back.)
	 */
	static void toTop(YAListView l) {
		// Scrolls up 10000 pixels, more than any list here is tall, then 50 ms of idling lets the
		// scroll and layout run.
		l.scrollListBy(-10000);
		idle(50);
	}

	/** Drags a pull-to-refresh view down far enough and lets it go. */
	static void pull(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// Actions 0, 2 and 1 are down, move and up: from y 20 ten moves 40 px apart, 50 ms each,
		// reach y 420, where the release at 600 ms lands, a 400 px drag.
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 20, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, 2, 100, 20 + i * 40, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600, 1, 100, 420, 0));
	}

	/** The banner gallery moves by itself with its dots; type 0 opens the ad, type 1 its url. */
	@Test
	public void bannerMovesWithDotsAndOpensAdOrUrl() {
		DrRecommandAdActivity f = (DrRecommandAdActivity) home().getCurrentActivity();
		// adGallery stays null until the banners arrive, so the wait covers both its creation and
		// its two items.
		assertTrue(Host.waitFor(() -> f.adGallery != null && f.adGallery.getCount() == 2));
		toTop(list(f));
		// No user is signed in during this test, so the balance line is gone until Host.newUser
		// below.
		assertEquals(View.GONE, f.findViewById(R.id.textview_mymoney).getVisibility());
		YADGDot dot = ((View) f.adGallery.getParent()).findViewById(R.id.dot_adcolumn);
		assertEquals(2, dot.getCount());
		assertEquals(0, dot.getCurrent());
		movesTo(f, dot, 1);
		// Banner 1 is the url type, so the click starts an ACTION_VIEW intent for its address
		// rather than an app screen.
		f.adGallery.performItemClick(f.adGallery.getSelectedView(), 1, 1);
		Intent web = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.app.example/activity/summer", web.getDataString());
		// With two banners the automatic move after item 1 comes back to item 0.
		movesTo(f, dot, 0);
		f.adGallery.performItemClick(f.adGallery.getSelectedView(), 0, 0);
		Intent ad = Host.nextStarted();
		assertEquals(DrAdOfSloganActivity.class.getName(), ad.getComponent().getClassName());
		// The ad is handed over as a string extra that contains its title.
		assertTrue(ad.getStringExtra("DrModelAd").contains("清凉夏日冰饮"));
		// the balance line appears when a user logs in
		Host.newUser();
		assertEquals(View.VISIBLE, f.findViewById(R.id.textview_mymoney).getVisibility());
	}

	/** Runs the clock on, in steps, until the banner (moving every 4 s) and its dot show item i. */
	static void movesTo(DrRecommandAdActivity f, YADGDot dot, int i) {
		assertTrue(Host.waitFor(() -> {
			// Each poll advances 100 ms, so a 4 s move takes about 40 polls and Host.waitFor must
			// keep polling that long.
			idle(100);
			return f.adGallery.getSelectedItemPosition() == i && dot.getCurrent() == i;
		}));
	}

	/** The ad image preview: gallery with dots, the title panel toggles, more info opens the ad. */
	@Test
	public void imagePreviewShowsImagesTogglesPanelAndOpensDetail() {
		YAListView l = loaded(home().getCurrentActivity(), 6);
		// The image preview setting is left as it is here, so the row opens the preview rather
		// than the detail.
		tapRow(l, find(l, "清凉夏日冰饮"));
		DrAdImagePreviewActivity p = Host.next();
		assertEquals("清凉夏日冰饮", text(p, R.id.textview_ad_title));
		View panel = p.findViewById(R.id.group_1);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(Host.waitFor(() -> p.gallery.getCount() == 2 && p.gallery.getSelectedView() != null));
		assertEquals(2, p.dotIndicator.getCount());
		// the first image asked for again with no view to reuse (as a list does): a new view, not the one shown
		View again = p.gallery.getAdapter().getView(0, null, p.gallery);
		// The adapter must not hand back the displayed view when none is given to reuse, or a list
		// asking for it would take it from the gallery.
		assertTrue(again != p.gallery.getSelectedView() && again.getParent() == null);
		// a tap on the image: the image's touch, the gallery's item click on release, the image's
		// single tap 320 ms after the touch (counted only within 370 ms real time of the item click)
		View item = p.gallery.getSelectedView();
		long t = android.os.SystemClock.uptimeMillis();
		item.findViewById(R.id.photo).dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 10, 10, 0));
		idle(300);
		p.gallery.performItemClick(item, 0, 0);
		// 300 ms before the item click plus 30 ms after makes 330 ms past the touch, beyond the
		// 320 ms single tap delay, so the panel toggle has fired.
		idle(30);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		p.findViewById(R.id.group_more_info).performClick();
		Intent detail = Host.nextStarted();
		assertEquals(DrAdOfSloganActivity.class.getName(), detail.getComponent().getClassName());
		// The preview finishes itself when it opens the detail.
		assertTrue(p.isFinishing());
	}

	/** The ad detail: header, both slogan tabs, description page, page link and the write gate. */
	@Test
	public void adDetailShowsHeaderTabsDescriptionLinkAndAsksGuestToLogIn() throws Exception {
		// With the preview off, a row tap opens the ad detail directly.
		app.getAdSettings().setShowImagePreview(false);
		YAListView l = loaded(home().getCurrentActivity(), 6);
		tapRow(l, find(l, "清凉夏日冰饮"));
		DrAdOfSloganActivity d = Host.next();
		// The detail is a tab group; its current tab is the recommended slogan list checked first.
		YADetailActivity rec = (YADetailActivity) d.getCurrentActivity();
		assertEquals("清凉夏日冰饮", text(rec, R.id.listitem_name));
		assertEquals("品牌简介：冰爽一夏的果味饮料，为它写一句广告语。", text(rec, R.id.listitem_description));
		// The visitor count matches the 1320 shown on the ad's row in the home list.
		assertEquals("1320", text(rec, R.id.listitem_textview_vistor_1));
		TextView write = rec.findViewById(R.id.addetail_writeslogan);
		assertTrue(write.isEnabled());
		assertEquals("编写广告语", write.getText().toString());
		// recommended (sloganType 4) and newest (sloganType 1) orders, as the server sends them
		YAListView recList = loaded(rec, 2);
		// The expected first slogan is read from the server itself, so the check follows the
		// server's order instead of a fixed text.
		assertTrue(row(recList, 0), row(recList, 0).contains(firstSlogan(4)));
		YADetailActivity newest = (YADetailActivity) Host.selectTab(d, 1);
		YAListView newList = loaded(newest, 2);
		assertTrue(row(newList, 0), row(newList, 0).contains(firstSlogan(1)));
		assertTrue(find(newList, "清凉夏日，一口冰饮，烦恼全消！") >= 0 && find(newList, "清凉从这一杯开始") >= 0);

		rec.findViewById(R.id.listitem_description).performClick();
		DrAdDesInfoActivity des = Host.next();
		assertEquals("清凉夏日冰饮", text(des, R.id.textview_appdetailinfo_title));
		assertEquals("冰爽一夏的果味饮料，为它写一句广告语。", text(des, R.id.textView_appdetailinfo_des));

		rec.findViewById(R.id.addetail_gopage).performClick();
		Intent page = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.app.example/ads/1", page.getDataString());

		// No user is signed in, so writing asks the guest to log in with a dialog and starts no
		// screen.
		write.performClick();
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dr_tip_nologin), shadowOf(gate).getMessage().toString());
		assertNull(Host.nextStarted());
		d.findViewById(R.id.tabs_back).performClick();
		assertTrue(d.isFinishing());
		// closed, its slogan tabs no longer listen for slogan changes
		Host.controller(d).pause().stop().destroy();
		java.util.List<?> listening = ReflectionHelpers.getField(app.getListManager(), "listeners");
		assertFalse(listening.contains(rec) || listening.contains(newest));

		// an ad that is not open can't be written for
		tapRow(l, find(l, "轻便旅行箱"));
		YADetailActivity closed = (YADetailActivity) ((DrAdOfSloganActivity) Host.next()).getCurrentActivity();
		assertTrue(!((TextView) closed.findViewById(R.id.addetail_writeslogan)).isEnabled());
		// For an ad that is not open the write button is disabled and its text is empty.
		assertEquals("", text(closed, R.id.addetail_writeslogan));
	}

	static String firstSlogan(int type) throws Exception {
		// Returns the content of the first entry of result.listData in the server's answer for
		// that sloganType of ad 1.
		return Host.api("slogans", 0, "{\"sloganType\":" + type + ",\"adId\":1}").getJSONObject("result").getJSONArray("listData")
				.getJSONObject(0).getString("content");
	}

	/** The grouped list demo can be started and shows its groups expanded. */
	@Test
	public void groupedListDemoStartsWithGroupsExpanded() {
		Intent intent = new Intent(app, lorbeto.yamarket.view.ExpandableListDemo.class);
		// A resolved activity shows the demo is declared in the manifest, so it can be started by
		// intent.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		Activity demo = Host.launch(lorbeto.yamarket.view.ExpandableListDemo.class, intent);
		android.widget.ExpandableListView ev = (android.widget.ExpandableListView) ((android.view.ViewGroup) demo
				.findViewById(android.R.id.content)).getChildAt(0);
		int groups = ev.getExpandableListAdapter().getGroupCount();
		// The demo's ExpandableListView is the first child of the content view; all 12 of its
		// groups must be expanded and show text.
		assertEquals(12, groups);
		for (int i = 0; i < groups; i++)
			assertTrue(ev.isGroupExpanded(i));
		assertTrue(Host.texts(ev), Host.texts(ev).length() > 0);
	}
}
