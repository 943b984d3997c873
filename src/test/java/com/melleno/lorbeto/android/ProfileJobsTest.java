/*
 * Drives the profile tab, another user's page, the fan and following lists, private messages,
 * system and push notices and the income ranking through Robolectric, with users and server state
 * set up by Host helpers and direct api calls. Host.newUser leaves the newest user logged in, so a
 * test that acts as an earlier user calls Host.login again before launching screens. Screens are
 * reached either by launching YAMainActivity and selecting a tab, or by clicking a view and taking
 * the intent it started. Server loads are asynchronous and are awaited with Host.waitFor, while
 * the static helpers at the bottom read texts, badges, backgrounds and adapter rows for the
 * assertions.
 */
package com.melleno.lorbeto.android;

import static com.melleno.lorbeto.android.Host.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import lorbeto.yamarket.content.PushNotifier;

/** Profile, social and notice jobs against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	// ---- the profile tab

	@Test
	public void guestSeesTheLoginPrompt() {
		// With only a guest session, the profile tab must show the not-logged-in group and hide
		// the logged-in one.
		app().getUserManager().loginAsGuest(); // the splash's guest button
		DrMyProfileActivity p = profile(Host.launch(YAMainActivity.class, new Intent()));
		assertEquals(View.VISIBLE, p.findViewById(R.id.group_page_nologin).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.group_page_login).getVisibility());
		p.findViewById(R.id.button_login).performClick();
		assertNotNull(started(DrLoginActivity.class));
	}

	@Test
	public void profileShowsTheUserAndItsBadgesAndRefreshes() throws Exception {
		// Each getUserId right after newUser captures that user's id; b is the current user once
		// both exist, so the api calls below act as b.
		String a = Host.newUser();
		int aId = app().getUserId();
		Host.newUser();
		int bId = app().getUserId();
		// another phone: b follows a and writes to a
		api("addFollower", bId, "{userId:" + bId + ",followerId:" + aId + "}");
		api("writeAMessage", bId, "{receiverId:" + aId + ",content:'在吗'}");
		// a logs back in so that the profile and the notice poll load a's data rather than b's.
		Host.login(a, "123456");
		DrMyProfileActivity p = profile(Host.launch(YAMainActivity.class, new Intent()));
		// the service's notice poll: 1 unread system notice, 1 new fan, 1 unread message
		assertTrue(Host.waitFor(() -> badge(p, R.id.dy_myNiticeCount, "1") && badge(p, R.id.dy_newfansCount, "1")
				&& badge(p, R.id.dy_PrivateMailCount, "1")));
		assertEquals(View.VISIBLE, p.findViewById(R.id.group_page_login).getVisibility());
		assertEquals(a, text(p, R.id.textViewNickName));
		assertEquals("自我介绍:", text(p, R.id.myintroduction_info));
		// A fresh account has no reviews and a zero balance, so these texts are fixed values.
		assertEquals("0", text(p, R.id.dy_info_review_account));
		assertEquals("余额:￥0.0 可提取:￥0.0", text(p, R.id.dy_info_account_count));
		assertEquals("1", text(p, R.id.dy_myfancount));
		assertEquals("0", text(p, R.id.dy_myfollowercount));

		// b leaves; the refresh menu item reloads a from the server
		api("cancelFollower", bId, "{userId:" + bId + ",followerId:" + aId + "}");
		// The options menu has to be created before clickMenuItem can find freshMenuItem; the
		// refresh then reloads a, and the fan count drops from 1 to 0 because of the
		// cancelFollower call above.
		p.onCreateOptionsMenu(new RoboMenu(p));
		shadowOf(p).clickMenuItem(R.id.freshMenuItem);
		assertTrue(Host.waitFor(() -> "0".equals(text(p, R.id.dy_myfancount))));

		// opening a list clears its badge
		int[][] rowBadge = { { R.id.dy_allfans, R.id.dy_newfansCount }, { R.id.dy_myPrivateMail, R.id.dy_PrivateMailCount },
				{ R.id.dy_myNotice, R.id.dy_myNiticeCount } };
		// Each pair is a row and its badge; opening the row hides the badge as INVISIBLE, not
		// GONE, so the layout keeps its space.
		for (int[] rb : rowBadge) {
			p.findViewById(rb[0]).performClick();
			assertEquals(View.INVISIBLE, p.findViewById(rb[1]).getVisibility());
		}
	}

	@Test
	public void profileRowsOpenTheirScreens() {
		Host.newUser();
		DrMyProfileActivity p = profile(Host.launch(YAMainActivity.class, new Intent()));
		// Maps each clickable row id to the activity it must start; both fan rows lead to the same
		// list screen.
		Object[][] rows = { { R.id.linearLayout_changeuserinfo, DyUserSetting.class }, { R.id.dy_myNotice, DrUserSysNoticeListActivity.class },
				{ R.id.dy_myPrivateMail, DrUserMessagelListActivity.class }, { R.id.dy_allfollowers, DrUserFanListActivity.class },
				{ R.id.dy_allfans, DrUserFanListActivity.class }, { R.id.group_account, DrSnsSettingActivity.class },
				{ R.id.relativeLayout_Account, DyUserAccount.class }, { R.id.earn_content, DyUserEarnActivity.class },
				{ R.id.pay_content, DyUserPayActivity.class }, { R.id.dy_canconvert, DyWithDrawActivity.class } };
		for (Object[] row : rows) {
			p.findViewById((Integer) row[0]).performClick();
			// Takes the start request made by this click, so every row has to start exactly one
			// activity for the pairing to hold.
			Intent i = Host.nextStarted();
			assertEquals(((Class<?>) row[1]).getName(), i.getComponent().getClassName());
			// A single list screen serves fans and followings, and only the type extra tells them
			// apart: fans send 1, followings send 2.
			if (row[0].equals(R.id.dy_allfollowers) || row[0].equals(R.id.dy_allfans))
				assertEquals(row[0].equals(R.id.dy_allfans) ? 1 : 2, i.getIntExtra("type", 0));
		}
	}

	// ---- another user's page

	@Test
	public void userPageFollowsAndUnfollows() {
		Host.newUser();
		int me = app().getUserId();
		// User 2 is an account the server already holds; userPage returns only after its userInfo
		// has loaded.
		DrViewUserInfoActivity u = userPage(2);
		assertEquals("爱写广告语的上班族", text(u, R.id.dy_myintroduction_info));
		// the bound Sina account in the grid
		GridView grid = (GridView) ((ViewGroup) u.findViewById(R.id.main_skim_typelist_layout)).getChildAt(0);
		View sns = grid.getAdapter().getView(0, null, grid);
		assertEquals("demo", text(sns, R.id.ItemText_nickName));
		// getCreatedFromResId gives the resource the drawable came from, which proves the
		// network's default icon is shown.
		assertEquals(R.drawable.dr_default_sina, shadowOf(((ImageView) sns.findViewById(R.id.ItemImage)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, u.findViewById(R.id.btn_Send).getVisibility());
		assertEquals(R.drawable.ico_btn_follow, background(u.findViewById(R.id.btn_Follow)));
		// The fan count is read first because the stored user can already have fans; the later
		// checks compare against this value.
		int fans = Integer.parseInt(text(u, R.id.dy_hisfan_count));

		u.findViewById(R.id.btn_Follow).performClick();
		// Following is confirmed only once the button background switches to the followed
		// drawable; the count must then have grown by one.
		assertTrue(Host.waitFor(() -> background(u.findViewById(R.id.btn_Follow)) == R.drawable.ico_btn_follow_s));
		assertEquals(String.valueOf(fans + 1), text(u, R.id.dy_hisfan_count));
		// A second tap unfollows, which brings back the original background, restores the count
		// and shows a toast.
		u.findViewById(R.id.btn_Follow).performClick();
		assertTrue(Host.waitFor(() -> background(u.findViewById(R.id.btn_Follow)) == R.drawable.ico_btn_follow));
		assertEquals(String.valueOf(fans), text(u, R.id.dy_hisfan_count));
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

		// On the viewer's own page both follow and send are hidden.
		DrViewUserInfoActivity own = userPage(me);
		assertEquals(View.GONE, own.findViewById(R.id.btn_Follow).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.btn_Send).getVisibility());
		// the page on top, opened again for another user (singleTop): that user can be followed
		own.onNewIntent(new Intent().putExtra("userId", 2));
		assertTrue(Host.waitFor(() -> own.userInfo != null && own.userInfo.getId() == 2));
		assertEquals(View.VISIBLE, own.findViewById(R.id.btn_Follow).getVisibility());
		assertEquals(View.VISIBLE, own.findViewById(R.id.btn_Send).getVisibility());

		// no such user: the server's message, and taps are ignored
		DrViewUserInfoActivity none = Host.launch(DrViewUserInfoActivity.class, new Intent().putExtra("userId", 987654321));
		assertTrue(Host.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
		none.findViewById(R.id.btn_Send).performClick();
		assertNull(Host.nextStarted());
	}

	// ---- fans and following lists

	@Test
	public void fanAndFollowListsShowTheirCountAndOpenAUser() throws Exception {
		String a = Host.newUser();
		int aId = app().getUserId();
		String b = Host.newUser();
		int bId = app().getUserId();
		// The two calls make a and b follow each other, so both of a's lists hold exactly b.
		api("addFollower", bId, "{userId:" + bId + ",followerId:" + aId + "}");
		api("addFollower", aId, "{userId:" + aId + ",followerId:" + bId + "}");
		Host.login(a, "123456");
		DrMyProfileActivity p = profile(Host.launch(YAMainActivity.class, new Intent()));
		for (int row : new int[] { R.id.dy_allfans, R.id.dy_allfollowers }) {
			p.findViewById(row).performClick();
			// Host.next brings up the activity the click just started.
			DrUserFanListActivity list = Host.next();
			assertEquals(row == R.id.dy_allfans ? "粉丝列表" : "关注列表", text(list, R.id.navagation_textview_title));
			assertEquals(row == R.id.dy_allfans ? "共有1个粉丝" : "共有1个关注", text(list, R.id.textview_mymoney));
			assertTrue(Host.waitFor(() -> rows(list).size() == 1));
			View r = rows(list).get(0);
			assertEquals(b, text(r, R.id.listitem_fans_nickname));
			r.performClick();
			// started skips any other start requests and checks that the row opens b's page with
			// b's id.
			assertEquals(bId, started(DrViewUserInfoActivity.class).getIntent().getIntExtra("userId", 0));
		}
	}

	// ---- private messages

	@Test
	public void messagesAreSentListedAndShownOnTheirSides() {
		String a = Host.newUser();
		int aId = app().getUserId();
		String b = Host.newUser();
		// b is the current user here, so the messages go from b to a.
		userPage(aId).findViewById(R.id.btn_Send).performClick();
		DrWriteMessageActivity w = Host.next();
		// Sending has to wait until the conversation list has its adapter.
		assertTrue(Host.waitFor(() -> ((ListView) w.findViewById(R.id.listview_app)).getAdapter() != null));
		View send = w.findViewById(R.id.button_sendPmail);
		// A send with empty text is refused with a toast, and nothing reaches the server.
		send.performClick();
		assertEquals("私信内容为空", ShadowToast.getTextOfLatestToast());
		for (String m : new String[] { "第一条", "第二条" }) {
			((TextView) w.findViewById(R.id.edittext_writePmail)).setText(m);
			send.performClick();
			// The input is cleared only after a send has gone through, so an empty field marks
			// success before the next message is typed.
			assertTrue(Host.waitFor(() -> "".equals(text(w, R.id.edittext_writePmail))));
		}
		// The sender's own rows fill tv_pmailContent_to; contents puts null where a row lacks that
		// view, so the equality also rules out rows on the other side.
		assertEquals(List.of("第一条", "第二条"), contents(rows(w), R.id.tv_pmailContent_to));

		// a logs in and sees one contact row for b, showing the latest text, the count "[2]" and
		// the new-message icon.
		Host.login(a, "123456");
		DrUserMessagelListActivity contacts = Host.launch(DrUserMessagelListActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> rows(contacts).size() == 1));
		View c = rows(contacts).get(0);
		assertEquals(b, text(c, R.id.listitem_pmail_nickname));
		assertEquals("第二条", text(c, R.id.listitem_privatemail_content));
		assertEquals("[2]", text(c, R.id.listitem_pmail_count));
		assertEquals(View.VISIBLE, c.findViewById(R.id.listitem_icon_newmessage).getVisibility());
		c.performClick();
		DrWriteMessageActivity conv = started(DrWriteMessageActivity.class);
		assertTrue(Host.waitFor(() -> rows(conv).size() == 2));
		// For a, b's messages appear on the receiving side, in the order they were sent.
		assertEquals(List.of("第一条", "第二条"), contents(rows(conv), R.id.tv_pmailContent_from));
		((TextView) conv.findViewById(R.id.edittext_writePmail)).setText("收到");
		conv.findViewById(R.id.button_sendPmail).performClick();
		assertTrue(Host.waitFor(() -> rows(conv).size() == 3));
		// The reply is added as the third row, on the sender's side.
		assertEquals(List.of("收到"), contents(rows(conv).subList(2, 3), R.id.tv_pmailContent_to));
	}

	// ---- system notices

	@Test
	public void systemNoticesShowTitleContentTimeAndSender() {
		Host.newUser();
		DrUserSysNoticeListActivity n = Host.launch(DrUserSysNoticeListActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> rows(n).size() > 0));
		// A new user's welcome notice is checked in the last row.
		View r = rows(n).get(rows(n).size() - 1);
		assertEquals("标题: 欢迎加入", text(r, R.id.listitem_notice_title));
		assertEquals("写广告语、分享到社交网络，就能获得收入。", text(r, R.id.listitem_notice_content));
		// The time must have the shape of a year, month and day followed by hours and minutes, for
		// example 2000-01-31 09:05.
		assertTrue(text(r, R.id.listitem_notice_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("官方小助手", text(r, R.id.listitem_notice_nickname));
	}

	// ---- push notices

	@Test
	public void pushNoticesMarkNewOnesAndSaveTheLastSeen() {
		long seen = System.currentTimeMillis();
		// The launch extra carries a push for type 2 with its count and currentTime; the main
		// screen forwards it to the push notice list.
		Intent launch = new Intent().putExtra("newNotification", "{type:2,count:1,currentTime:" + seen + "}");
		Host.launch(YAMainActivity.class, launch);
		DrPushNoticeListActivity list = Host.next();
		assertEquals("通知", text(list, R.id.navagation_textview_title));
		assertTrue(Host.waitFor(() -> rows(list).size() > 0));
		TextView title = rows(list).get(0).findViewById(R.id.listitem_notice_pub_title);
		assertEquals("标题: 新广告上线", title.getText().toString());
		assertEquals("“好书推荐月”开始征集广告语。", text(rows(list).get(0), R.id.listitem_notice_pub_content));
		// A left compound drawable on the title marks a notice as new.
		assertNotNull(title.getCompoundDrawables()[0]);
		// Opening the list stores the push's currentTime as the last one seen for type 2.
		assertEquals(seen, PushNotifier.loadNotice(app(), 2).currentTime);

		// When the list is opened again with nothing newer than the saved time, no row gets the
		// new marker.
		DrPushNoticeListActivity again = Host.launch(DrPushNoticeListActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> rows(again).size() > 0));
		TextView old = rows(again).get(0).findViewById(R.id.listitem_notice_pub_title);
		assertNull(old.getCompoundDrawables()[0]);
	}

	// ---- income talents

	@Test
	public void incomeTalentsAreRankedByEarnings() {
		Host.newUser();
		// Tab 3 holds the more-screen that opens the talents list.
		Activity more = Host.selectTab(Host.launch(YAMainActivity.class, new Intent()), 3);
		more.findViewById(R.id.more_talent).performClick();
		DrIncomeTalentActivity t = Host.next();
		assertEquals("收入达人", text(t, R.id.navagation_textview_title));
		assertTrue(Host.waitFor(() -> rows(t).size() > 1));
		List<String> names = contents(rows(t), R.id.listitem_talent_nickname);
		List<String> earnings = contents(rows(t), R.id.listitem_talent_income);
		assertTrue(names.contains("小明"));
		// Each income text starts with one currency character, which substring(1) removes; every
		// value must be at least the next one, so the ranking is non-increasing.
		for (int i = 1; i < earnings.size(); i++)
			assertTrue(earnings.toString(), Double.parseDouble(earnings.get(i - 1).substring(1)) >= Double.parseDouble(earnings.get(i).substring(1)));
	}

	// ---- helpers

	static YAThisApp app() {
		return (YAThisApp) RuntimeEnvironment.getApplication();
	}

	/** The profile tab of the main tabs. */
	static DrMyProfileActivity profile(Activity main) {
		// Tab 2 of the main tabs is the profile activity.
		return (DrMyProfileActivity) Host.selectTab((YAMainActivity) main, 2);
	}

	/** Waits for a start request of that activity (skipping others) and brings it up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Class<T> cls) {
		// The one-element array lets the lambda keep the matching intent; every poll consumes one
		// start request, so non-matching ones are dropped along the way.
		Intent[] found = new Intent[1];
		assertTrue(cls.getName(), Host.waitFor(() -> (found[0] = Host.nextStarted()) != null
				&& found[0].getComponent().getClassName().equals(cls.getName())));
		return (T) Host.bring(found[0]);
	}

	/** The page of a user, as a fans row or a slogan's avatar opens it, once it has loaded. */
	static DrViewUserInfoActivity userPage(int userId) {
		DrViewUserInfoActivity u = Host.launch(DrViewUserInfoActivity.class, new Intent().putExtra("userId", userId));
		assertTrue(Host.waitFor(() -> u.userInfo != null));
		return u;
	}

	static String text(Activity a, int id) {
		// The search starts from the decor view, so any view in the window can be found by id.
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static boolean badge(Activity a, int id, String count) {
		// A badge counts only when it is VISIBLE and its text equals count exactly.
		return a.findViewById(id).getVisibility() == View.VISIBLE && count.equals(text(a, id));
	}

	static int background(View v) {
		// Returns the resource id the view's background was created from, for comparing against
		// drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The row views of the screen's list, as its adapter makes them. */
	static List<View> rows(Activity a) {
		ListView list = a.findViewById(R.id.listview_app);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<>();
		// Every item is built with a null convertView, so off-screen rows are included as well;
		// with no adapter yet the result is empty.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(adapter.getView(i, null, list));
		return rows;
	}

	/** The text of one view in each row (null where the row has no such view). */
	static List<String> contents(List<View> rows, int id) {
		List<String> out = new ArrayList<>();
		for (View r : rows)
			out.add(r.findViewById(id) == null ? null : text(r, id));
		return out;
	}
}
