/*
 * Drives slogan writing, publishing, detail, comments, the slogans tab and deletion against the
 * test HTTP server, reusing list helpers from AdsJobsTest and the server from StartJobsTest. A
 * typical test creates a user, may bind a social account through the SNS settings screen's sign-in
 * redirect, seeds slogans with direct api calls, and then opens the ad detail from the home list
 * and works on its tabs. Some tests register extra server contexts to make the server refuse
 * requests or send pictures late. Slowed paths are recorded in slowed and removed after every test
 * by unslow, and the crash test swaps the crash handler's delegate and puts it back in finally.
 */
package com.melleno.lorbeto.android;

import static com.melleno.lorbeto.android.Host.api;
import static com.melleno.lorbeto.android.StartJobsTest.server;
import static com.melleno.lorbeto.android.AdsJobsTest.find;
import static com.melleno.lorbeto.android.AdsJobsTest.idle;
import static com.melleno.lorbeto.android.AdsJobsTest.list;
import static com.melleno.lorbeto.android.AdsJobsTest.loaded;
import static com.melleno.lorbeto.android.AdsJobsTest.pull;
import static com.melleno.lorbeto.android.AdsJobsTest.row;
import static com.melleno.lorbeto.android.AdsJobsTest.rowView;
import static com.melleno.lorbeto.android.AdsJobsTest.rows;
import static com.melleno.lorbeto.android.AdsJobsTest.tapRow;
import static com.melleno.lorbeto.android.AdsJobsTest.text;
import static com.melleno.lorbeto.android.AdsJobsTest.toast;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.share.android.CrashHandler;
import com.share.android.image.ImageCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import lorbeto.yamarket.adapter.SnsAccountItem;
import lorbeto.yamarket.adapter.SnsSelectItem;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.view.ImagePreviewDialog;
import lorbeto.yamarket.view.YAListView;

/** Jobs of writing, publishing, showing, commenting and deleting slogans, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SloganJobsTest {
	/**
	 * The application instance the tests read users, settings, image store and list manager from.
	 */
	final YAThisApp app = (YAThisApp) RuntimeEnvironment.getApplication();
	/** The featured ad list on the home tab, once adDetail has gone through it. */
	YAListView featured;

	// ---- helpers

	/** The ad detail (its "recommended" tab started) of the ad row with this title on the home list. */
	DrAdOfSloganActivity adDetail(String title) {
		app.getAdSettings().setShowImagePreview(false);
		YAMainActivity main = (YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class));
		// The home list is also stored in featured, so a test can later read the ad row's slogan
		// counter.
		YAListView l = featured = loaded(((ActivityGroup) main.getLocalActivityManager().getActivity("home")).getCurrentActivity(), 6);
		tapRow(l, find(l, title));
		return Host.next();
	}

	/** The "newest" slogan tab of an ad detail, its first page arrived. */
	static YADetailActivity newestTab(DrAdOfSloganActivity d) {
		// Tab 1 of the ad detail is the newest tab; a non-null item adapter marks that its first
		// page has arrived.
		YADetailActivity t = (YADetailActivity) Host.selectTab(d, 1);
		assertTrue(Host.waitFor(() -> list(t).getItemAdapter() != null));
		return t;
	}

	DrWriteSloganActivity write(YADetailActivity detail) {
		detail.findViewById(R.id.addetail_writeslogan).performClick();
		return Host.next();
	}

	/**
	 * Binds an account through the SNS settings screen: the network's icon opens the sign-in page,
	 * whose redirect to the app's callback comes back to the screen; then the user has n accounts.
	 */
	void bind(DrSnsSettingActivity s, int icon, String account, int n) throws Exception {
		// The icon click starts the sign-in page, and its url extra is fetched with the account
		// appended.
		s.findViewById(icon).performClick();
		Intent signIn = Host.nextStarted();
		HttpURLConnection c = (HttpURLConnection) new URL(signIn.getStringExtra("url") + "&account=" + account).openConnection();
		// Redirects are not followed, so the Location header, which is the app's callback URI, can
		// be read and handed to onNewIntent the way a browser return would.
		c.setInstanceFollowRedirects(false);
		String back = c.getHeaderField("Location");
		s.onNewIntent(new Intent(app, DrSnsSettingActivity.class).setData(Uri.parse(back)));
		// The binding is done only once the user holds n active accounts, so the next call must
		// pass the new total.
		assertTrue(Host.waitFor(() -> app.getUserManager().getUser().getActiveSnsAccounts().size() == n));
	}

	/** Binds a Sina account (the first) through the SNS settings screen; returns the snsUserId. */
	String bindSina(DrSnsSettingActivity s, String account) throws Exception {
		bind(s, R.id.listitem_icon_sina, account, 1);
		s.finish();
		// The bound account sits at index 0 because it is the user's only one.
		return ((WeiboAccount) app.getUserManager().getUser().getActiveSnsAccounts().get(0)).getSnsUserId();
	}

	String bindSina() throws Exception {
		// nanoTime makes the account name unique across tests that share one server.
		return bindSina(Host.launch(DrSnsSettingActivity.class, new Intent(app, DrSnsSettingActivity.class)), "acct" + System.nanoTime());
	}

	/** Saves a slogan for the current user on the server (setup); returns its id. */
	int saveSlogan(int adId, String content, String image) throws Exception {
		// imageSource is 5 without an image and 2 with one; for example saveSlogan(2, text,
		// "/ad/2.png") sends imageSource 2 and sloganImg "/ad/2.png".
		JSONObject s = new JSONObject().put("adId", adId).put("content", content).put("imageSource", image == null ? 5 : 2);
		JSONObject r = api("saveSlogan", app.getUserId(), new JSONObject().put("slogan", s).put("sloganImg", image == null ? "" : image).toString());
		return r.getJSONObject("result").getJSONObject("slogan").getInt("id");
	}

	/** The current user's slogans on the server, newest first. */
	JSONArray mySlogans() throws Exception {
		// Lists slogans of type 2 for the current user; the caller id passed is 0.
		return api("slogans", 0, "{\"sloganType\":2,\"userId\":" + app.getUserId() + "}").getJSONObject("result").getJSONArray("listData");
	}

	/** The row as the list shows it on screen (attached, as a long press needs). */
	static View shown(YAListView l, int i) {
		View[] v = new View[1];
		// The child index is item index plus header count minus first visible position; for item 3
		// with one header and position 2 first visible, that is child 2. It is null until laid
		// out, hence the wait.
		assertTrue(Host.waitFor(() -> (v[0] = l.getChildAt(i + l.getHeaderViewsCount() - l.getFirstVisiblePosition())) != null));
		return v[0];
	}

	/**
	 * Paths given delayed contexts during this test; unslow removes them afterwards.
	 */
	final List<String> slowed = new ArrayList<>();

	/**
	 * The server sends this picture (path under /img) 3 s late, as a slow network does, and the app
	 * has forgotten its copy; returns its URL.
	 */
	String slow(String path) throws Exception {
		// The file is read once here, and the handler then serves these bytes.
		byte[] b = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/files/img" + path));
		// A context is created only once per path, because HttpServer refuses a second context at
		// the same path.
		if (!slowed.contains("/img" + path)) {
			slowed.add("/img" + path);
			server().createContext("/img" + path, ex -> {
				try {
					// The 3 s sleep runs on the server's handler thread, so the app's download is
					// what gets delayed.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
		}
		app.getImageStore().updateProfilePicture("http://data.imagehost.example/img" + path);
		return "http://data.imagehost.example/img" + path;
	}

	@After
	public void unslow() {
		// Removing the contexts afterwards gives later tests the normal server's pictures again.
		for (String p : slowed)
			server().removeContext(p);
	}

	/**
	 * The list shows the item at late, whose picture (lateUrl) is slow, and the one at other, whose
	 * picture has come; late's row is then reused for other (as scrolling does) before late's
	 * picture comes: the row keeps other's picture.
	 */
	void reused(AbsListView l, int late, int other, int icon, String lateUrl) {
		// Only a ListView has header rows; for a GridView the offset is 0.
		int h = l instanceof ListView ? ((ListView) l).getHeaderViewsCount() : 0;
		View[] rows = new View[2];
		// Waits until both rows are attached and other's picture is a server picture (resource id
		// -1) rather than a placeholder.
		assertTrue(Host.waitFor(() -> (rows[0] = l.getChildAt(late + h - l.getFirstVisiblePosition())) != null
				&& (rows[1] = l.getChildAt(other + h - l.getFirstVisiblePosition())) != null
				&& ((ImageView) rows[1].findViewById(icon)).getDrawable() != null
				&& shadowOf(((ImageView) rows[1].findViewById(icon)).getDrawable()).getCreatedFromResId() == -1));
		// late's picture must not be cached yet, so its download is still pending when the row is
		// reused.
		assertFalse(app.getImageStore().isCached(lateUrl));
		// Passing rows[0] as convertView rebinds late's view to other's item, the way scrolling
		// reuses rows.
		l.getAdapter().getView(other + h, rows[0], l);
		ImageView pic = rows[0].findViewById(icon);
		Drawable shownPic = pic.getDrawable();
		assertEquals(-1, shadowOf(shownPic).getCreatedFromResId());
		assertTrue(Host.waitFor(() -> app.getImageStore().isCached(lateUrl)));
		// The identity check proves that the late download, when it ends, did not replace the
		// picture the reused row now shows.
		assertTrue(shownPic == pic.getDrawable());
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static IntentForResult pick(DrWriteSloganActivity w, int item) {
		// set_image opens a source dialog whose items are camera (0), gallery (1) and product
		// images (2).
		w.findViewById(R.id.set_image).performClick();
		shadowOf(dialog()).clickOnItem(item);
		// This drains the start request from Host's queue; the same request is then read from the
		// shadow's for-result record, whose intent receiveResult needs.
		Host.nextStarted();
		return shadowOf(w).getNextStartedActivityForResult();
	}

	static void submit(DrWriteSloganActivity w, String content) {
		((EditText) w.findViewById(R.id.edittext_slogancontent)).setText(content);
		// onRightClick is the screen's submit action, which runs the content checks and the save.
		w.onRightClick();
	}

	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A small valid PNG, usable as gallery content and as upload bytes.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// ---- jobs

	/** The write screen's length count, keywords, image sources, delay time and accounts. */
	@Test
	public void writeScreenCountsKeywordsImagesTimerAndAccounts() throws Exception {
		Host.newUser();
		DrWriteSloganActivity w = write((YADetailActivity) adDetail("好书推荐月").getCurrentActivity());
		// The keyword tip and the first keyword chip show the ad's keywords.
		assertEquals(app.getString(R.string.dr_tip_keyword), text(w, R.id.textview_keyword));
		ViewGroup keys = w.findViewById(R.id.keyword_value);
		assertEquals("读书 ", ((TextView) keys.getChildAt(0)).getText().toString());
		EditText edit = w.findViewById(R.id.edittext_slogancontent);
		TextView count = w.findViewById(R.id.textview_content_length);
		assertEquals("还可输入", text(w, R.id.textview_content_warning));
		// 120 is the starting allowance; tapping keyword 1 appends its text to what has been
		// typed.
		assertEquals("120", count.getText().toString());
		edit.setText("abc");
		keys.getChildAt(1).performClick();
		assertEquals("abc好书", edit.getText().toString());
		assertEquals("还可输入", text(w, R.id.textview_content_warning));
		assertEquals("116", count.getText().toString());
		assertEquals(w.getResources().getColor(R.color.font_blue), count.getCurrentTextColor());
		// 125 characters exceed the limit by 5, so the warning switches to the exceeded text and
		// the count turns red and shows 5.
		edit.setText("好".repeat(125));
		assertEquals("您已超出", text(w, R.id.textview_content_warning));
		assertEquals("5", count.getText().toString());
		assertEquals(w.getResources().getColor(R.color.red), count.getCurrentTextColor());

		// bound accounts to publish to: none yet; the settings screen binds one
		assertEquals(0, rows(list(w)));
		w.findViewById(R.id.sns_bind_more).performClick();
		bindSina(Host.next(), "writer" + System.nanoTime());
		// onRestart reloads the bound accounts when coming back from the settings screen, and the
		// new account is checked by default.
		w.onRestart();
		assertEquals(1, rows(list(w)));
		assertTrue(((CheckBox) rowView(list(w), 0).findViewById(R.id.listitem_checkbox)).isChecked());

		// image: the ad's product images, removable by a tap
		IntentForResult product = pick(w, 2);
		assertEquals(3, shadowOf(dialog()).getItems().length);
		DrSelectImageActivity sel = (DrSelectImageActivity) Host.bring(product.intent);
		// A short idle lets the picker's grid fill before its single cell is tapped.
		idle(250);
		GridView grid = sel.findViewById(R.id.gridView);
		assertEquals(1, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.photo).performClick();
		assertTrue(sel.isFinishing());
		// The picker's result is handed back explicitly, because the test moves it into the write
		// screen itself.
		shadowOf(w).receiveResult(product.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals(View.VISIBLE, w.findViewById(R.id.slogan_image).getVisibility());
		// Tapping the shown image removes it from the slogan.
		w.findViewById(R.id.slogan_image).performClick();
		assertEquals(View.GONE, w.findViewById(R.id.slogan_image).getVisibility());
		// from the gallery, then from the camera; a cancelled pick removes it
		IntentForResult gallery = pick(w, 1);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The resolver serves the PNG bytes for this URI, so the gallery result can be read.
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
		shadowOf(w).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(View.VISIBLE, w.findViewById(R.id.slogan_image).getVisibility());
		// The camera path needs a MediaStore provider, so AccountJobsTest.MediaStand is registered
		// under its authority.
		org.robolectric.Robolectric.setupContentProvider(AccountJobsTest.MediaStand.class, MediaStore.AUTHORITY);
		IntentForResult camera = pick(w, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(w).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
		assertEquals(View.VISIBLE, w.findViewById(R.id.slogan_image).getVisibility());
		// A cancelled camera pick hides the image that was chosen before.
		shadowOf(w).receiveResult(pick(w, 0).intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, w.findViewById(R.id.slogan_image).getVisibility());

		// delayed publishing: a past time is refused, a later one shows on the timer button
		TextView timer = w.findViewById(R.id.timmer_text);
		assertEquals(View.GONE, timer.getVisibility());
		// Ticking delayed publishing shows the timer button.
		w.findViewById(R.id.checkBox_delay_publish).performClick();
		assertEquals(View.VISIBLE, timer.getVisibility());
		String unset = timer.getText().toString();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// A time on yesterday is refused with a toast, and the timer text stays unset.
		pickTime(timer, c);
		assertEquals("发布时间应该大于当前系统时间", toast());
		assertEquals(unset, timer.getText().toString());
		// Adding 2 days to yesterday gives tomorrow; the text is month/day and 10:30, for example
		// "07/05 10:30" for 5 July.
		c.add(Calendar.DAY_OF_MONTH, 2);
		pickTime(timer, c);
		assertEquals(String.format("%02d/%02d 10:30", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)), timer.getText().toString());

		// sent with the gallery image at that time, to the bound account
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
		shadowOf(w).receiveResult(pick(w, 1).intent, Activity.RESULT_OK, new Intent().setData(uri));
		// nanoTime keeps the content unique, so the duplicate offer cannot trigger.
		submit(w, "好书推荐给你，一起来读书吧" + System.nanoTime());
		assertTrue(Host.waitFor(w::isFinishing));
		JSONObject saved = mySlogans().getJSONObject(0);
		// A gallery upload is saved with imageSource 1 and a picture URL under the server's slogan
		// images.
		assertEquals(1, saved.getInt("imageSource"));
		assertTrue(saved.getString("sloganImg").startsWith("http://data.imagehost.example/img/slogan/"));
		assertEquals(1, saved.getInt("publishNum"));
		// One publish record exists, for the one bound account.
		assertEquals(1, api("getSlgPubList", 0, "{\"sloganId\":" + saved.getInt("id") + "}").getJSONObject("result").getJSONArray("listData").length());
	}

	/** Account rows and product image cells reused before their pictures come keep the pictures they show. */
	@Test
	public void accountRowsAndImageCellsReusedBeforeTheirPicturesComeKeepTheirPictures() throws Exception {
		String name = Host.newUser();
		DrSnsSettingActivity set = Host.launch(DrSnsSettingActivity.class, new Intent(app, DrSnsSettingActivity.class));
		// The first account's picture loads normally; the second network's icon is slowed before
		// it is bound.
		bind(set, R.id.listitem_icon_tencent, "t" + System.nanoTime(), 1);
		String sina = slow("/sns/1.png");
		bind(set, R.id.listitem_icon_sina, "s" + System.nanoTime(), 2);
		YAListView l = list(set);
		// The account with type 1 is the one with the slowed picture; s is its row index and 1 - s
		// the other row.
		int s = ((SnsAccountItem) l.getItemAdapter().getItem(0)).getAccountType() == 1 ? 0 : 1;
		reused(l, s, 1 - s, R.id.listitem_icon, sina);

		// Logging in again reloads the accounts without their pictures.
		Host.login(name, "123456"); // the accounts anew, their avatars not loaded
		// The context already exists, so only the app-side part of slow runs again.
		slow("/sns/1.png");
		DrWriteSloganActivity w = write((YADetailActivity) adDetail("清凉夏日冰饮").getCurrentActivity());
		YAListView a = list(w);
		s = ((SnsSelectItem) a.getItemAdapter().getItem(0)).getAccountType() == 1 ? 0 : 1;
		reused(a, s, 1 - s, R.id.listitem_icon, sina);

		// The second product image is slowed, so in the grid cell 1 is late and cell 0 has its
		// picture.
		String second = slow("/ad/1b.png");
		DrSelectImageActivity sel = (DrSelectImageActivity) Host.bring(pick(w, 2).intent);
		reused(sel.findViewById(R.id.gridView), 1, 0, R.id.photo, second);
	}

	static void pickTime(TextView timer, Calendar day) {
		timer.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		TimePicker t = d.findViewById(R.id.timePicker);
		t.setCurrentHour(10);
		t.setCurrentMinute(30);
		// The dialog previews the chosen time before it is confirmed.
		assertTrue(((TextView) d.findViewById(R.id.textView_timeshow)).getText().toString().startsWith("发布时间:"));
		d.findViewById(R.id.button_ok).performClick();
		// Confirming must close the dialog, including when the chosen time is refused.
		assertFalse(d.isShowing());
	}

	/** The checks in order, saving into the ad's list, and the duplicate offered for publishing. */
	@Test
	public void writeChecksInOrderSavesAndOffersDuplicateForPublishing() throws Exception {
		String name = Host.newUser();
		bindSina();
		YADetailActivity newest = newestTab(adDetail("好书推荐月"));
		// The ad row's counter is read before writing, so the later increment can be checked.
		String count = ((TextView) rowView(featured, find(featured, "好书推荐月")).findViewById(R.id.listitem_textview_vistor_2)).getText().toString();
		DrWriteSloganActivity w = write(newest);
		// The checks run in this order: empty, fewer than 10 characters, too long, no keyword,
		// delay without a time; each input fails only the check being tested.
		submit(w, "");
		assertEquals(app.getString(R.string.dr_tip_slogan_donnot_empty), toast());
		submit(w, "好书好书");
		assertEquals(app.getString(R.string.dr_tip_slogan_min_content_len) + "10" + app.getString(R.string.dr_tip_zi), toast());
		// "好书" plus 120 more characters makes 122, over the 120 limit.
		submit(w, "好书" + "长".repeat(120));
		assertEquals(app.getString(R.string.checkSubmitSlogan_ContentTooLong), toast());
		submit(w, "这是一句足够长的广告语但没有那两个词");
		assertEquals(app.getString(R.string.dr_tip_no_keyword), toast());
		String content = "读书让人快乐，好书伴我成长" + System.nanoTime();
		w.findViewById(R.id.checkBox_delay_publish).performClick();
		submit(w, content);
		assertEquals(app.getString(R.string.dr_tip_no_setdelaytime), toast());
		// The second tap clears delayed publishing again, so the save that follows goes through at
		// once.
		w.findViewById(R.id.checkBox_delay_publish).performClick();
		// a refusal with a code of the server's own is toasted, and the screen stays
		HttpServer server = server();
		// This more specific path takes precedence over the server's general handler, because
		// HttpServer matches the longest path prefix, and it replies with code 5 and a message.
		server.createContext("/api/saveSlogan.action", ex -> {
			byte[] b = "{\"code\":5,\"message\":\"系统维护中\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		try {
			submit(w, content);
			assertTrue(Host.waitFor(() -> "系统维护中".equals(toast())));
		} finally {
			// Removing the context in finally lets the next submit reach the normal handler.
			server.removeContext("/api/saveSlogan.action");
		}
		// After a refusal the screen stays open, so the same content can be submitted again.
		assertFalse(w.isFinishing());
		submit(w, content);
		assertTrue(Host.waitFor(w::isFinishing));
		assertTrue(toast(), toast().startsWith("发表成功"));
		assertEquals(content, mySlogans().getJSONObject(0).getString("content"));
		assertEquals(1, mySlogans().getJSONObject(0).getInt("publishNum"));
		YAListView l = list(newest);
		// The new slogan appears at index 0 of the open newest tab.
		assertTrue(Host.waitFor(() -> find(l, content) == 0));
		// the home list counts it for the ad
		String counted = String.valueOf(Integer.parseInt(count) + 1);
		assertTrue(Host.waitFor(() -> ((TextView) rowView(featured, find(featured, "好书推荐月")).findViewById(R.id.listitem_textview_vistor_2))
				.getText().toString().equals(counted)));

		// the same text again: the existing slogan is offered for publishing
		DrWriteSloganActivity again = write(newest);
		submit(again, content);
		String exists = app.getString(R.string.tip_content_exist);
		// The dialog text starts with the exists tip, followed by the author and the content of
		// the existing slogan.
		assertTrue(Host.waitFor(() -> dialog().isShowing() && Host.texts(dialog().getWindow().getDecorView()).startsWith(exists)));
		String shown = Host.texts(dialog().getWindow().getDecorView());
		assertTrue(shown, shown.startsWith(app.getString(R.string.tip_content_exist) + "\n" + name + ":" + content + "\n"));
		// Accepting publishes the existing slogan again, so its publishNum becomes 2 and no second
		// slogan is created.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(again::isFinishing));
		assertEquals(2, mySlogans().getJSONObject(0).getInt("publishNum"));
		assertEquals(1, mySlogans().length());
	}

	/** An existing slogan published again (none selected refused), its count and its records. */
	@Test
	public void publishExistingSloganAgainAndShowItsRecords() throws Exception {
		String name = Host.newUser();
		bindSina();
		String content = "健身让生活更有活力" + System.nanoTime();
		// A slogan saved without an image has not been published, so its counter starts at "0".
		saveSlogan(4, content, null);
		YADetailActivity newest = newestTab(adDetail("活力健身俱乐部"));
		YAListView l = list(newest);
		assertTrue(Host.waitFor(() -> find(l, content) == 0));
		assertEquals("0", ((TextView) rowView(l, 0).findViewById(R.id.listitem_textview_vistor_2)).getText().toString());
		// The publish button opens the write screen with the content filled in and not editable.
		rowView(l, 0).findViewById(R.id.listitem_button_publish).performClick();
		DrWriteSloganActivity w = Host.next();
		EditText edit = w.findViewById(R.id.edittext_slogancontent);
		assertEquals(content, edit.getText().toString());
		assertFalse(edit.isEnabled());
		// Unchecking the only account makes submit refuse; checking it again lets it publish.
		rowView(list(w), 0).findViewById(R.id.listitem_checkbox).performClick();
		w.onRightClick();
		assertEquals(app.getString(R.string.dr_tip_not_select_snsaccount), toast());
		rowView(list(w), 0).findViewById(R.id.listitem_checkbox).performClick();
		w.onRightClick();
		assertTrue(Host.waitFor(w::isFinishing));
		assertEquals("已发布到 1 个社交账号", toast());
		// The row text now holds the count 1 as a line of its own.
		assertTrue(Host.waitFor(() -> row(l, 0).contains("\n1\n")));

		// the records list, from the long press on my slogans
		ActivityGroup slogans = (ActivityGroup) Host.selectTab((YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class)), 1);
		YAListView mine = loaded(slogans.getCurrentActivity(), 1);
		// A long press needs an attached view, hence shown; the dialog's item 1 opens the publish
		// records.
		shown(mine, find(mine, content)).performLongClick();
		assertEquals(2, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(1);
		DrSloganPublishActivity records = Host.next();
		YAListView r = loaded(records, 1);
		assertTrue(row(r, 0), row(r, 0).startsWith(name + "\n在新浪微博发布了这条广告语\n于"));
	}

	/** The slogan detail: author, counts, image preview, its comments, add and delete a comment. */
	@Test
	public void sloganDetailShowsSloganImageAndComments() throws Exception {
		String name = Host.newUser();
		String content = "极速手机，一充即走" + System.nanoTime();
		// Saving with an image makes the detail show the picture view.
		saveSlogan(2, content, "/ad/2.png");
		YAListView l = list(newestTab(adDetail("极速手机")));
		assertTrue(Host.waitFor(() -> find(l, content) == 0));
		rowView(l, 0).performClick();
		DrSloganDetailActivity s = Host.next();
		assertEquals(name, text(s, R.id.listitem_author));
		assertEquals(content, text(s, R.id.listitem_content));
		assertEquals("0", text(s, R.id.listitem_textview_vistor_2));
		assertEquals(View.VISIBLE, s.findViewById(R.id.listitem_slogan_image).getVisibility());
		s.findViewById(R.id.listitem_slogan_image).performClick();
		// Tapping the picture opens an ImagePreviewDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		YAListView comments = list(s);
		assertTrue(Host.waitFor(() -> comments.getItemAdapter() != null));
		assertEquals(0, rows(comments));
		// An empty comment is refused with a toast.
		s.findViewById(R.id.button_submit_comment).performClick();
		assertEquals(app.getString(R.string.dr_tip_comment_null), toast());
		EditText edit = s.findViewById(R.id.edittext_context);
		edit.setText("第一条评论");
		s.findViewById(R.id.button_submit_comment).performClick();
		// The comment appears, the input is cleared, and the user's own comment offers delete.
		assertTrue(Host.waitFor(() -> rows(comments) == 1));
		assertTrue(row(comments, 0), row(comments, 0).startsWith(name + "\n") && row(comments, 0).contains("第一条评论"));
		assertEquals("", edit.getText().toString());
		assertEquals(View.VISIBLE, rowView(comments, 0).findViewById(R.id.button_delete).getVisibility());
		rowView(comments, 0).findViewById(R.id.button_delete).performClick();
		assertTrue(Host.waitFor(() -> rows(comments) == 0));
		int id = s.slogan.getId();
		// After the delete, the server holds no comments for the slogan.
		assertEquals(0, api("sloganComments", 0, "{\"sloganId\":" + id + "}").getJSONObject("result").getJSONArray("listData").length());
		// closed, it no longer listens for slogan changes
		s.onLeftClick();
		// The controller takes the activity through pause, stop and destroy; after that the list
		// manager's listeners must no longer hold it.
		Host.controller(s).pause().stop().destroy();
		assertFalse(((java.util.List<?>) ReflectionHelpers.getField(app.getListManager(), "listeners")).contains(s));
	}

	/** A comment row reused (the list scrolled) before its avatar comes keeps the other comment's avatar. */
	@Test
	public void commentRowReusedBeforeItsAvatarComesKeepsTheOtherAvatar() throws Exception {
		Host.newUser();
		String content = "极速手机，一秒开机" + System.nanoTime();
		int id = saveSlogan(2, content, null);
		// One comment comes from user 3 and one from the current user; user 3's avatar is then
		// slowed.
		for (int uid : new int[] { 3, app.getUserId() })
			api("saveSloganComment", uid, new JSONObject().put("content", "好句").put("slogan", new JSONObject().put("id", id)).toString());
		String lily = slow("/avatar/u3.png");
		YAListView l = list(newestTab(adDetail("极速手机")));
		assertTrue(Host.waitFor(() -> find(l, content) == 0));
		rowView(l, 0).performClick();
		DrSloganDetailActivity s = Host.next();
		// Row 1 is the comment whose avatar is late, and row 0 the one whose avatar has come.
		reused(loaded(s, 2), 1, 0, R.id.listitem_icon, lily);
	}

	/** The slogans tab: the guest's prompt; my slogans (count, paging), my published, my replies. */
	@Test
	public void sloganTabAsksGuestToLogInAndListsMySlogansPublishedAndReplies() throws Exception {
		// No user is logged in yet, so tab 1 shows the login prompt instead of its tab host.
		YAMainActivity main = (YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class));
		DrSloganActivity guest = (DrSloganActivity) Host.selectTab(main, 1);
		assertEquals(View.VISIBLE, guest.findViewById(R.id.group_no_login).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.tabhost).getVisibility());
		guest.findViewById(R.id.button_login).performClick();
		assertEquals(DrLoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		// Creating a user while the tab is open switches it from the prompt to the lists without
		// reopening it.
		String name = Host.newUser();
		// logging in turns the open tab from the prompt to the three lists
		assertEquals(View.GONE, guest.findViewById(R.id.group_no_login).getVisibility());
		assertEquals(View.VISIBLE, guest.findViewById(R.id.tabhost).getVisibility());
		String sns = bindSina();
		int first = 0;
		for (int i = 1; i <= 12; i++) {
			int id = saveSlogan(2, "第" + i + "条极速手机广告语" + System.nanoTime(), null);
			// first keeps the id of the first saved slogan, which becomes the oldest.
			first = first == 0 ? id : first;
		}
		// The first slogan is published to the bound account and gets a reply, so the published
		// and replies tabs each have one row.
		api("publish", app.getUserId(), new JSONObject().put("publishJob",
				new JSONObject().put("sloganId", first).put("snsTypes", sns).put("userId", app.getUserId())).toString());
		api("saveSloganComment", app.getUserId(), new JSONObject().put("content", "我的回复").put("slogan", new JSONObject().put("id", first)).toString());
		// Logging in again makes the tabs reload with the new data.
		Host.login(name, "123456");
		main = (YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class));
		ActivityGroup tabs = (ActivityGroup) Host.selectTab(main, 1);
		Activity my = tabs.getCurrentActivity();
		assertTrue(my instanceof DrMySloganActivity);
		YAListView l = loaded(my, 10);
		assertEquals("　　共计12条广告语　　", text(my, R.id.textview_mymoney));
		assertEquals(10, rows(l));
		// The list pages by 10, so scrolling to the end fetches the last 2; newest first puts the
		// first slogan at index 11.
		l.smoothScrollBy(5000, 100);
		idle(1000);
		assertTrue(Host.waitFor(() -> rows(l) == 12));
		assertTrue(row(l, 11), row(l, 11).contains("第1条极速手机广告语"));

		Activity pub = Host.selectTab(tabs, 1);
		YAListView p = loaded(pub, 1);
		assertEquals(1, rows(p));
		for (int id : new int[] { first + 1, 4 }) // my second slogan and one of lily's
			api("publish", app.getUserId(), new JSONObject().put("publishJob",
					new JSONObject().put("sloganId", id).put("snsTypes", sns).put("userId", app.getUserId())).toString());
		// Two more slogans are published, so a pull refresh shows three rows.
		pull(pub.findViewById(R.id.pushRefreshView));
		assertTrue(Host.waitFor(() -> rows(p) == 3));
		// a long press offers to delete my own published slogan, and nothing on lily's
		AlertDialog before = dialog();
		shown(p, find(p, "环保袋在手，绿色跟我走。")).performLongClick();
		assertTrue(dialog() == before);
		shown(p, find(p, "第2条极速手机广告语")).performLongClick();
		// On the user's own published slogan the only item is delete.
		assertEquals(1, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(Host.waitFor(() -> rows(p) == 2 && find(p, "第2条极速手机广告语") < 0));
		assertEquals("删除成功", toast());

		Activity rep = Host.selectTab(tabs, 2);
		YAListView r = loaded(rep, 1);
		// A reply row shows the reply, the slogan it answers and the ad.
		assertTrue(row(r, 0), row(r, 0).contains("我的回复") && row(r, 0).contains("第1条极速手机广告语") && row(r, 0).contains("极速手机"));
	}

	/**
	 * My slogans' pictures, more than the memory keeps, and one damaged by a text-mode copy
	 * (its line ends turned to \n): each row shows its picture or the placeholder, and the app goes on.
	 */
	@Test
	public void mySloganPicturesShowAndADamagedOneShowsThePlaceholder() throws Exception {
		Host.newUser();
		String bad = null;
		// 21 uploads: indexes 0 to 19 are valid PNGs and index 20 is damaged; each is kept at its
		// own URL.
		for (int i = 0; i <= 20; i++) { // each upload is kept at its own url; the last one is damaged
			// The ISO-8859-1 round trip maps bytes to chars one to one, so only CR LF pairs
			// change; a PNG signature holds one, so the file is damaged.
			byte[] b = i < 20 ? png() : new String(png(), ISO_8859_1).replace("\r\n", "\n").getBytes(ISO_8859_1);
			JSONObject s = new JSONObject().put("adId", 6).put("content", "第" + i + "张好书图" + System.nanoTime()).put("imageSource", 1);
			// bad ends up holding the URL of the last, damaged upload.
			bad = api("saveSlogan", app.getUserId(), new JSONObject().put("slogan", s).put("sloganImg", Base64.encodeToString(b, 0))
					.toString()).getJSONObject("result").getJSONObject("slogan").getString("sloganImg");
		}
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as Android's decoder: null for bytes it can't read
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		// CrashHandler is the default uncaught handler; its delegate is swapped for a collector,
		// so crashes are recorded instead of ending the run.
		CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		Object saved = ReflectionHelpers.getField(handler, "defaultHandler");
		// in place of the handler that ends the process on Android
		ReflectionHelpers.setField(handler, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> crashes.add(e));
		try {
			YAMainActivity main = (YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class));
			YAListView l = loaded(((ActivityGroup) Host.selectTab(main, 1)).getCurrentActivity(), 10);
			// Each waitFor round scrolls and idles until the row count grows, which repeats until
			// all 21 are loaded.
			while (rows(l) < 21) {
				int n = rows(l);
				assertTrue("rows " + n, Host.waitFor(() -> {
					l.smoothScrollBy(5000, 100);
					idle(500);
					return rows(l) > n;
				}));
			}
			// Rows 1 to 20 hold the valid uploads, and each must show a server picture.
			for (int i = 1; i <= 20; i++) {
				int row = i;
				assertTrue("row " + i, Host.waitFor(() -> picture(rowView(l, row)) == -1));
			}
			// Waiting for the damaged file on disk and then settling gives its decode time to fail
			// before crashes is checked.
			String file = ImageCache.getInstance().getFilePath(bad);
			assertTrue(Host.waitFor(() -> new File(file).exists()));
			Host.settle(300);
			assertEquals("[]", crashes.toString());
			// Row 0, the newest and damaged one, shows the placeholder.
			assertEquals(R.drawable.img_replace_slogan, picture(rowView(l, 0)));
		} finally {
			ReflectionHelpers.setField(handler, "defaultHandler", saved);
		}
		// The memory cache holds at most 20 entries, even though 21 pictures were shown.
		int kept = ((Map<?, ?>) ReflectionHelpers.getField(ImageCache.getInstance(), "memory")).size();
		assertTrue("pictures kept in memory: " + kept, kept <= 20);
	}

	/** The resource id of the row's slogan picture, -1 for a picture from the server. */
	static int picture(View row) {
		// A drawable built from a resource reports its id; the server's pictures report -1.
		return shadowOf(((ImageView) row.findViewById(R.id.listitem_slogan_image)).getDrawable()).getCreatedFromResId();
	}

	/** A long press on my own slogan deletes it; it leaves my list and the open ad list. */
	@Test
	public void longPressDeletesOwnSloganFromEveryOpenList() throws Exception {
		Host.newUser();
		String content = "环保袋，绿色生活" + System.nanoTime();
		int id = saveSlogan(3, content, null);
		YAListView adList = list(newestTab(adDetail("环保购物袋")));
		assertTrue(Host.waitFor(() -> find(adList, content) == 0));
		ActivityGroup tabs = (ActivityGroup) Host.selectTab((YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class)), 1);
		YAListView mine = loaded(tabs.getCurrentActivity(), 1);
		shown(mine, find(mine, content)).performLongClick();
		AlertDialog manage = dialog();
		// The manage dialog lists delete first and publish second.
		assertEquals(app.getString(R.string.delete), shadowOf(manage).getItems()[0].toString());
		assertEquals(app.getString(R.string.ya_publish), shadowOf(manage).getItems()[1].toString());
		shadowOf(manage).clickOnItem(0);
		// The delete takes the slogan out of both the user's list and the ad list that is still
		// open.
		assertTrue(Host.waitFor(() -> find(mine, content) < 0 && find(adList, content) < 0));
		assertEquals("删除成功", toast());
		assertEquals(0, mySlogans().length());
		assertEquals(-1, find(adList, String.valueOf(id) + content));
	}

	/** Refusals of the server (code 1) are shown with its message and change nothing on screen. */
	@Test
	public void serverRefusalsAreToastedAndLeaveTheLists() throws Exception {
		Host.newUser();
		String content = "极速手机，充电五分钟" + System.nanoTime();
		int id = saveSlogan(2, content, null);
		YAListView l = list(newestTab(adDetail("极速手机")));
		assertTrue(Host.waitFor(() -> find(l, content) == 0));
		rowView(l, 0).performClick();
		DrSloganDetailActivity detail = Host.next();
		ActivityGroup tabs = (ActivityGroup) Host.selectTab((YAMainActivity) Host.bring(new Intent(app, YAMainActivity.class)), 1);
		YAListView mine = loaded(tabs.getCurrentActivity(), 1);
		// The slogan is deleted on the server without the app knowing, so the app's later actions
		// get a refusal.
		api("delSlogan", app.getUserId(), "{\"sloganId\":" + id + "}");

		shown(mine, 0).performLongClick();
		shadowOf(dialog()).clickOnItem(0);
		// The refusal is toasted and the row stays in the list.
		assertTrue(Host.waitFor(() -> "广告语不存在".equals(toast())));
		assertEquals(0, find(mine, content));
		// Resetting the toasts makes the next wait match only a new refusal.
		ShadowToast.reset();
		((EditText) detail.findViewById(R.id.edittext_context)).setText("还在吗");
		detail.findViewById(R.id.button_submit_comment).performClick();
		assertTrue(Host.waitFor(() -> "广告语不存在".equals(toast())));
		assertEquals(0, rows(list(detail)));
		// The refused comment keeps its text and adds no row.
		assertEquals("还在吗", ((EditText) detail.findViewById(R.id.edittext_context)).getText().toString());
	}

	/** A user's slogans from the user page, with the count line; others' rows offer no management. */
	@Test
	public void userPageOpensTheUsersSlogansWithCount() throws Exception {
		Host.newUser();
		String content = "手机极速，快乐加倍" + System.nanoTime();
		saveSlogan(2, content, null);
		DrViewUserInfoActivity u = Host.launch(DrViewUserInfoActivity.class,
				new Intent(app, DrViewUserInfoActivity.class).putExtra("userId", app.getUserId()));
		// The click is repeated until it starts something, because the page answers only after its
		// user has loaded; peek leaves the request for Host.next.
		assertTrue(Host.waitFor(() -> {
			u.findViewById(R.id.relativeLayout_slogan).performClick();
			return shadowOf(app).peekNextStartedActivity() != null;
		}));
		Dy_userSloganDetailsActivity s = Host.next();
		assertEquals("共查到1条广告语", text(s, R.id.textview_mymoney));
		YAListView l = loaded(s, 1);
		assertTrue(row(l, 0), row(l, 0).contains(content));

		DrViewUserInfoActivity lily = Host.launch(DrViewUserInfoActivity.class,
				new Intent(app, DrViewUserInfoActivity.class).putExtra("userId", 3));
		assertTrue(Host.waitFor(() -> {
			lily.findViewById(R.id.relativeLayout_slogan).performClick();
			return shadowOf(app).peekNextStartedActivity() != null;
		}));
		YAListView other = loaded(Host.next(), 1);
		AlertDialog before = dialog();
		shown(other, 0).performLongClick();
		// Another user's slogan offers no dialog on a long press.
		assertTrue(dialog() == before);
	}

	/** The seeded slogan's video plays in the player screen when the player is installed, else a toast. */
	@Test
	public void sloganVideoPlaysWithPlayerElseToastAndGuestIsAskedToLogIn() throws Exception {
		String content = "清凉夏日，一口冰饮，烦恼全消！";
		YAListView l = loaded(adDetail("清凉夏日冰饮").getCurrentActivity(), 1);
		assertTrue(Host.waitFor(() -> find(l, content) >= 0));
		// With no user logged in, a row tap shows the login-required dialog and starts nothing.
		rowView(l, find(l, content)).performClick(); // a guest is asked to log in
		assertEquals(app.getString(R.string.dr_tip_nologin), shadowOf(dialog()).getMessage().toString());
		assertTrue(Host.nextStarted() == null);

		Host.newUser();
		YAListView mine = loaded(adDetail("清凉夏日冰饮").getCurrentActivity(), 1);
		assertTrue(Host.waitFor(() -> find(mine, content) >= 0));
		rowView(mine, find(mine, content)).performClick();
		DrSloganDetailActivity s = Host.next();
		assertEquals(View.VISIBLE, s.findViewById(R.id.group_video).getVisibility());
		YAListView comments = loaded(s, 1);
		// The seeded comment belongs to another user, so it shows no delete button.
		assertTrue(row(comments, 0), row(comments, 0).startsWith("莉莉\n") && row(comments, 0).contains("写得真好，很有画面感！"));
		assertEquals(View.GONE, rowView(comments, 0).findViewById(R.id.button_delete).getVisibility()); // not mine
		ImageView thumb = s.findViewById(R.id.listitem_slogan_video_image); // the server's image, not the placeholder
		assertTrue(Host.waitFor(() -> thumb.getDrawable() != null && shadowOf(thumb.getDrawable()).getCreatedFromResId() == -1));
		s.findViewById(R.id.listitem_slogan_video_play).performClick();
		// Without the player package, play only toasts; once it is installed, play opens the video
		// screen, whose WebView loads the slogan's video URL.
		assertEquals(app.getString(R.string.dr_tip_no_flash_player), toast());
		Host.install("com.adobe.flashplayer");
		s.findViewById(R.id.listitem_slogan_video_play).performClick();
		DrPlayVideoActivity v = Host.next();
		assertEquals("http://www.app.example/video/1.swf", shadowOf((android.webkit.WebView) v.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
