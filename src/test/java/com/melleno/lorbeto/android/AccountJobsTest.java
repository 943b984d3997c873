/*
 * Robolectric tests that use the account screens as a user would: they put text into fields, press
 * the title bar's right button, and then check the toast, the next activity started, a preference
 * or the user held by UserManager. open takes the next activity from Host and checks its class, so
 * every click that starts a screen must be followed by open before the next check. The tests
 * depend on the server accepting demo with password 123456, and on Host.newUser logging in a fresh
 * user with that same password and returning its name.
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
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melleno.ui.Navigator;
import com.share.android.PreferenceUtils;
import com.share.util.HashUtils;

import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.content.model.WeiboAccount;
import lorbeto.yamarket.view.AboutDialog;
import lorbeto.yamarket.view.YAListView;

/**
 * The account jobs through the app's own screens against the replacement server:
 * login, registration, password retrieval and change, social sign-in and binding, profile and
 * payout settings, system settings, the More tab, help, feedback and the beginner guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	// ---- log in from the splash's login button

	@Test
	public void logInFromSplash() {
		// The splash starts with its buttons hidden.
		YASplashActivty splash = Host.launch(YASplashActivty.class, new Intent());
		View buttons = splash.findViewById(R.id.group_operitems);
		// the buttons have slid in; a first start's guide, opened when that ends, is passed over
		assertTrue(Host.waitFor(() -> buttons.getVisibility() == View.VISIBLE && buttons.getAnimation() == null));
		// The loop takes every start queued so far, such as the guide, so the login screen is the
		// next activity open finds.
		Host.settle(100);
		while (Host.nextStarted() != null)
			;
		click(splash, R.id.button_login_reg);
		DrLoginActivity login = open(DrLoginActivity.class);
		type(login, R.id.login_userName, "demo");
		type(login, R.id.login_userPass, "wrong");
		click(login, R.id.dy_login_login);
		// A wrong password must close the wait dialog again, stay logged out and keep the screen
		// open for another try.
		toast("用户名或密码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(app().isLoggedIn());
		assertFalse(login.isFinishing());

		type(login, R.id.login_userPass, "123456");
		click(login, R.id.dy_login_login);
		open(YAMainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("demo", app().getUserManager().getUser().getUserName());
		// Auto-login is switched on and the saved user object holds the password's hash, which the
		// splash reads on the next start.
		assertEquals("true", pref("SHARE_USER_AUTOLOGIN"));
		assertTrue(pref("SHARE_USER_OBJECT").contains(HashUtils.hash("123456")));
	}

	// ---- register from the login screen's link

	@Test
	public void registerFromLogin() {
		click(Host.launch(DrLoginActivity.class, new Intent()), R.id.button_reg);
		DyRegActivity reg = open(DyRegActivity.class);
		// The social-account line stays hidden when registering without a bound account.
		assertEquals(View.GONE, reg.findViewById(R.id.textview_snsinfo).getVisibility());
		submit(reg);
		// An empty form fails on the username first, before any other field is checked.
		toast("用户名为空");
		type(reg, R.id.reg_userName, "demo");
		type(reg, R.id.reg_userEmail, "other@mail.example");
		submit(reg);
		// demo already exists, so the server's duplicate message comes back as a toast.
		toast("用户名已被注册");
		// A name unique to each run: nanoTime 1234567890123 gives r567890123, since the remainder
		// keeps the last nine digits.
		String name = "r" + System.nanoTime() % 1000000000;
		type(reg, R.id.reg_userName, name);
		type(reg, R.id.reg_userPass, "pw1");
		type(reg, R.id.reg_userPassAgain, "pw1");
		type(reg, R.id.reg_userEmail, "not-an-email");
		submit(reg);
		// The email format is checked once username and passwords are filled in, and no login
		// happens.
		toast("邮箱格式不正确");
		assertFalse(app().isLoggedIn());

		type(reg, R.id.reg_userEmail, name + "@mail.example");
		submit(reg);
		open(YAMainActivity.class);
		assertTrue(reg.isFinishing());
		assertEquals(name, app().getUserManager().getUser().getUserName());
		assertEquals("true", pref("SHARE_USER_AUTOLOGIN"));

		// Back on the registration screen turns off the auto-login the splash reads
		click(Host.launch(DrLoginActivity.class, new Intent()), R.id.button_reg);
		DyRegActivity again = open(DyRegActivity.class);
		// The back key is sent straight to the activity, as a hardware key would be.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("false", pref("SHARE_USER_AUTOLOGIN"));
		// Leaving registration returns to the login screen.
		open(DrLoginActivity.class);
	}

	// ---- retrieve a password by email

	@Test
	public void retrievePassword() {
		click(Host.launch(DrLoginActivity.class, new Intent()), R.id.button_getbackpwd);
		DrGetBackPwdActivity get = open(DrGetBackPwdActivity.class);
		// A malformed address is rejected on the device with a resource message.
		type(get, R.id.edittext_getBackPwdWithEmail, "demo@");
		submit(get);
		toast(get.getString(R.string.dy_email_err));
		type(get, R.id.edittext_getBackPwdWithEmail, "nobody@mail.example");
		submit(get);
		// An unknown address gets the server's message, and the screen stays open.
		toast("该邮箱没有注册");
		assertFalse(get.isFinishing());
		// The spaces around the address are dropped: the success toast shows it trimmed.
		type(get, R.id.edittext_getBackPwdWithEmail, " demo@shop.example ");
		submit(get);
		toast("重置密码的邮件已发送到 demo@shop.example");
		assertTrue(get.isFinishing());
	}

	// ---- change password from the profile settings

	@Test
	public void changePassword() {
		// The new user's password is 123456, which is why it is used below as the old password.
		String name = Host.newUser();
		DyUserSetting setting = userSetting(tab(2));
		click(setting, R.id.button_changepwd);
		DrChangePwdActivity pwd = open(DrChangePwdActivity.class);
		type(pwd, R.id.edittext_oldpwd, "123456");
		type(pwd, R.id.edittext_newpwd, "abc");
		type(pwd, R.id.edittext_newpwd2, "abd");
		submit(pwd);
		// Checks run in this order: the new passwords must match, must not be empty, and the old
		// one must be right.
		toast("两次输入的新密码不一致");
		type(pwd, R.id.edittext_newpwd, "");
		type(pwd, R.id.edittext_newpwd2, "");
		submit(pwd);
		toast("新设置的密码不能为空");
		type(pwd, R.id.edittext_oldpwd, "000000");
		type(pwd, R.id.edittext_newpwd, "abc");
		type(pwd, R.id.edittext_newpwd2, "abc");
		submit(pwd);
		toast("原密码不正确");
		assertFalse(pwd.isFinishing());

		type(pwd, R.id.edittext_oldpwd, "123456");
		submit(pwd);
		toast("修改成功");
		assertTrue(pwd.isFinishing());
		// The stored password is the hash of abc, both in memory and in the saved user object.
		assertEquals(HashUtils.hash("abc"), app().getUserManager().getUser().getPassword());
		assertTrue(pref("SHARE_USER_OBJECT").contains(HashUtils.hash("abc")));
		// the next start's auto-login replays the saved hash (past the optional update dialog, shown
		// before the buttons; the wait dialogs above are AlertDialogs too)
		YASplashActivty splash = Host.launch(YASplashActivty.class, new Intent());
		assertTrue(Host.waitFor(() -> splash.findViewById(R.id.group_operitems).getVisibility() == View.VISIBLE));
		// The negative button dismisses the optional update dialog so the auto-login goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The one-item array lets the lambda record the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] main = new Intent[1];
		// Starts that are not the main screen are taken and skipped until YAMainActivity is
		// started.
		assertTrue(Host.waitFor(() -> (main[0] = Host.nextStarted()) != null && main[0].getComponent().getClassName().equals(YAMainActivity.class.getName())));
		assertEquals(name, app().getUserManager().getUser().getUserName());
	}

	// ---- social sign-in from the login grid

	@Test
	public void snsLoginBoundAndUnbound() throws Exception {
		DrLoginActivity login = Host.launch(DrLoginActivity.class, new Intent());
		// each provider's cell names it under its icon
		String shown = Host.texts(login.findViewById(R.id.dy_login_gridview));
		// Each provider's name ends with a newline, in the order the grid lists them.
		assertEquals("新浪微博\n腾讯微博\n人人网\n", shown);
		pickProvider(login, 0);
		// demo is already bound to the first provider, so signing in with it logs straight in.
		singleTask(login, signIn(open(DrSnsOauthActivity.class), "demo"));
		open(YAMainActivity.class);
		assertEquals("demo", app().getUserManager().getUser().getUserName());

		// Logging out first lets the second sign-in start from a signed-out state.
		app().getUserManager().logout();
		login = Host.launch(DrLoginActivity.class, new Intent());
		pickProvider(login, 0);
		// A fresh account that no user has bound yet.
		String account = "weibo" + System.nanoTime() % 100000000;
		singleTask(login, signIn(open(DrSnsOauthActivity.class), account));
		// An unbound account leads to registration, with the provider shown and no login yet.
		DyRegActivity reg = open(DyRegActivity.class);
		assertFalse(app().isLoggedIn());
		TextView info = reg.findViewById(R.id.textview_snsinfo);
		assertEquals(View.VISIBLE, info.getVisibility());
		assertEquals("你当前绑定了 新浪微博 账号", info.getText().toString());
		type(reg, R.id.reg_userName, account);
		type(reg, R.id.reg_userPass, "123456");
		type(reg, R.id.reg_userEmail, account + "@mail.example");
		submit(reg);
		open(YAMainActivity.class);
		assertEquals(account, app().getUserManager().getUser().getUserName());
		// The new user carries the bound account, whose nick is the account name used to sign in.
		assertEquals(account, ((WeiboAccount) app().getUserManager().getUser().getActiveSnsAccounts().get(0)).getNick());
	}

	// ---- bind and unbind social accounts in the settings

	@Test
	public void snsSettingsBindUnbind() throws Exception {
		Host.newUser();
		click(tab(2), R.id.group_account);
		DrSnsSettingActivity set = open(DrSnsSettingActivity.class);
		YAListView list = set.findViewById(R.id.listview_app);
		// A new user has no bound accounts, so the list is empty.
		assertEquals(0, list.getItemAdapter().getCount());

		// a failed authorisation: toast, and no request goes out
		click(set, R.id.listitem_icon_tencent);
		DrSnsOauthActivity page = open(DrSnsOauthActivity.class);
		WebView web = page.findViewById(R.id.webview);
		// The redirect a provider sends on a denied authorisation goes straight to the page's own
		// WebViewClient.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "deerk://DrSnsSettingActivity?error=access_denied");
		// Passing null skips the url check, since the error redirect is not compared.
		singleTask(set, null);
		toast("绑定失败，请重试");
		// The same toast 1.5 s later shows that no later response has replaced it.
		Host.settle(1500);
		assertEquals("绑定失败，请重试", ShadowToast.getTextOfLatestToast());

		click(set, R.id.listitem_icon_sina);
		String account = "sina" + System.nanoTime() % 100000000;
		singleTask(set, signIn(open(DrSnsOauthActivity.class), account));
		// The bind reply arrives on its own, so the test waits for the row.
		assertTrue(Host.waitFor(() -> list.getItemAdapter().getCount() == 1));
		View row = list.getItemAdapter().getView(0, null, list);
		// Host.texts(row) is passed as the failure message so a failing run shows what the row
		// holds.
		assertTrue(Host.texts(row), Host.texts(row).contains(account));
		assertTrue(Host.texts(row).contains(set.getString(R.string.dr_release_bind)));

		// an account bound to someone else is refused with the server's message
		click(set, R.id.listitem_icon_sina);
		// demo is already bound to another user, so binding it here must fail.
		singleTask(set, signIn(open(DrSnsOauthActivity.class), "demo"));
		toast("该社交账号已绑定其他用户");
		// The row count stays at one after the refusal.
		assertEquals(1, list.getItemAdapter().getCount());

		// The row from getView is not attached, but its delete button's click listener still runs.
		row.findViewById(R.id.listitem_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the account that is about to be unbound.
		assertTrue(shadowOf(confirm).getMessage().toString().contains(account));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Unbinding removes the row and the account from the logged-in user.
		assertTrue(Host.waitFor(() -> list.getItemAdapter().getCount() == 0));
		assertTrue(app().getUserManager().getUser().getActiveSnsAccounts().isEmpty());
	}

	// ---- a user's bound accounts

	@Test
	public void boundAccountsOfAUser() throws Exception {
		// Opens the profile of the user with id 2.
		DrViewUserInfoActivity info = Host.launch(DrViewUserInfoActivity.class,
				new Intent(app(), DrViewUserInfoActivity.class).putExtra("userId", 2));
		// The profile loads on its own, so the test waits until its name shows.
		assertTrue(Host.waitFor(() -> Host.texts(info.getWindow().getDecorView()).contains("小明")));
		click(info, R.id.dy_hisbind);
		DrUserSNSListActivity sns = open(DrUserSNSListActivity.class);
		GridView grid = snsGrid(sns);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("demo", ((TextView) cell.findViewById(R.id.ItemText_nickName)).getText().toString());
		// The cell's icon must come from the provider icon resource.
		assertEquals(R.drawable.ico_sina_normal, shadowOf(((ImageView) cell.findViewById(R.id.ItemImage)).getDrawable()).getCreatedFromResId());
		// A click on a cell opens the account's page in the browser.
		grid.performItemClick(cell, 0, 0);
		Intent browser = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://weibo.com/s1_13f53804a412b4b4", browser.getDataString());

		User user = new User();
		// A user with one account whose url has no scheme.
		user.parseJson(new JSONObject("{id:9,userName:'x',snsUserInfos:[{type:2,snsUserId:'t',userId:9,nick:'tt',name:'tt',url:'weibo/t'}]}"));
		Navigator.openBoundSns(sns, user);
		DrUserSNSListActivity bad = open(DrUserSNSListActivity.class);
		GridView badGrid = snsGrid(bad);
		// Clicking that account only shows the url error toast and starts nothing.
		badGrid.performItemClick(badGrid.getAdapter().getView(0, null, badGrid), 0, 0);
		toast(bad.getString(R.string.dr_tip_url_error));
		assertNull(Host.nextStarted());
	}

	// ---- edit the profile

	@Test
	public void editProfile() {
		String name = Host.newUser();
		Activity profile = tab(2);
		DyUserSetting setting = userSetting(profile);
		// The form opens filled with the current user's values.
		assertEquals(name, text(setting, R.id.username));
		submit(setting);
		// Submitting unchanged values gets a no-change message instead of a request.
		toast("没有内容修改");
		// A username of only a space counts as empty.
		type(setting, R.id.username, " ");
		submit(setting);
		toast(setting.getString(R.string.dr_tip_username_null));
		type(setting, R.id.username, name + "x");
		type(setting, R.id.nicename, "");
		submit(setting);
		toast(setting.getString(R.string.dr_tip_nickname_null));
		type(setting, R.id.nicename, "新昵称");
		type(setting, R.id.space_email_address, "x@");
		submit(setting);
		toast(setting.getString(R.string.dr_tip_email_error));
		type(setting, R.id.space_email_address, name + "@new.example");
		type(setting, R.id.space_self_introduction, "我的介绍");

		// a new avatar: a photo from the camera, then one from the gallery instead, each cropped
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		// Item 0 is the camera and item 1 the gallery; pickAvatar checks which intent each one
		// starts.
		pickAvatar(setting, 0, MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
		pickAvatar(setting, 1, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.parse("content://media/1")));
		// a crop app that hands back its output's uri and no picture leaves the gallery's one
		click(setting, R.id.button_changeicon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/1")));
		Uri output = Uri.parse("content://media/external/images/media/2");
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(output).putExtra(MediaStore.EXTRA_OUTPUT, output));
		// The centre pixel is still blue, so the gallery crop is the one kept.
		int kept = ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.usericon)).getDrawable()).getBitmap().getPixel(50, 50);
		assertTrue(Color.blue(kept) > Color.red(kept));

		submit(setting);
		toast("修改成功");
		assertTrue(setting.isFinishing());
		User u = app().getUserManager().getUser();
		assertEquals(name + "x", u.getUserName());
		assertEquals("新昵称", u.getNickName());
		assertEquals(name + "@new.example", u.getEmail());
		// The uploaded avatar's url holds /avatar/u, then the user id and an underscore.
		assertTrue(u.getProfilePicture().getUrl(), u.getProfilePicture().getUrl().contains("/avatar/u" + u.getId() + "_"));
		String shown = Host.texts(profile.getWindow().getDecorView());
		// The profile tab, which was already open, shows the new name and introduction after the
		// save.
		assertTrue(shown, shown.contains(name + "x\n") && shown.contains("自我介绍:我的介绍"));
	}

	// ---- payout account

	@Test
	public void payoutAccount() {
		Host.newUser();
		Activity profile = tab(2);
		click(profile, R.id.relativeLayout_Account);
		DyUserAccount acc = open(DyUserAccount.class);
		// A new user has no payout account yet, so the not-set group shows once loading ends.
		assertTrue(Host.waitFor(() -> acc.findViewById(R.id.group_notsetting).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, acc.findViewById(R.id.group_setting).getVisibility());
		click(acc, R.id.button_setAccount);
		assertEquals(View.VISIBLE, acc.findViewById(R.id.group_setting).getVisibility());
		assertEquals(View.GONE, acc.findViewById(R.id.group_bank).getVisibility());
		// Type 0 is the default; its label comes from account_zfbId, and the bank group stays
		// hidden.
		assertEquals(acc.getString(R.string.account_zfbId), text(acc, R.id.textview_account_type));
		// Type 1 shows the bank group and switches the label to account_cardId.
		select(acc, R.id.account_type, 1);
		assertEquals(View.VISIBLE, acc.findViewById(R.id.group_bank).getVisibility());
		assertEquals(acc.getString(R.string.account_cardId), text(acc, R.id.textview_account_type));
		select(acc, R.id.spinner_bank, 2);

		submit(acc);
		// The fields are checked in this order: real name, id number, account, phone, and then the
		// phone format.
		toast("真实姓名不能为空");
		type(acc, R.id.account_realName, "张三");
		submit(acc);
		toast("身份证号码不能为空");
		type(acc, R.id.account_pid, "110101199001011234");
		submit(acc);
		toast("账号不能为空");
		type(acc, R.id.account_id, "6222000011112222");
		submit(acc);
		toast("手机号码不能为空");
		type(acc, R.id.account_phonenumber, "12345");
		submit(acc);
		toast("手机号码格式不正确");
		type(acc, R.id.account_phonenumber, "13912345678");
		submit(acc);
		toast("修改成功");

		// Opening the screen again loads the saved values back from the server.
		click(profile, R.id.relativeLayout_Account);
		DyUserAccount back = open(DyUserAccount.class);
		assertTrue(Host.waitFor(() -> back.findViewById(R.id.group_setting).getVisibility() == View.VISIBLE));
		assertEquals("张三", text(back, R.id.account_realName));
		assertEquals("110101199001011234", text(back, R.id.account_pid));
		assertEquals("6222000011112222", text(back, R.id.account_id));
		assertEquals("13912345678", text(back, R.id.account_phonenumber));
		// Both spinner positions come back as saved, and the bank group shows again for type 1.
		assertEquals(1, ((Spinner) back.findViewById(R.id.account_type)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) back.findViewById(R.id.spinner_bank)).getSelectedItemPosition());
		assertEquals(View.VISIBLE, back.findViewById(R.id.group_bank).getVisibility());
	}

	// ---- system settings

	@Test
	public void systemSettings() {
		// A guest is enough for the settings and the ad list.
		app().getUserManager().loginAsGuest();
		YAMainActivity main = (YAMainActivity) Host.bring(new Intent(app(), YAMainActivity.class));
		// Main tab 0 is an ActivityGroup, and its inner tab 1 holds the ad list.
		YAListView ads = Host.selectTab((ActivityGroup) Host.selectTab(main, 0), 1).findViewById(R.id.listview_app);
		assertTrue(Host.waitFor(() -> ads.getItemAdapter() != null && ads.getItemAdapter().getCount() > 0));
		// The first position after the header views is the first ad row.
		ads.performItemClick(null, ads.getHeaderViewsCount(), 0);
		// With the preview setting on, an ad opens its image preview.
		assertEquals(DrAdImagePreviewActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		click(Host.selectTab(main, 3), R.id.more_setting);
		DySysSettingActivity sys = open(DySysSettingActivity.class);
		CheckBox pic = sys.findViewById(R.id.checkBox_pic), preview = sys.findViewById(R.id.checkBox_preview);
		// Both boxes start checked by default.
		assertTrue(pic.isChecked() && preview.isChecked());
		pic.performClick();
		// Preferences keep the value as the string false, and the app's settings object follows it
		// at once.
		assertEquals("false", pref("SHARE_SHOW_AD_SLOGAN_IMAGE"));
		assertFalse(app().getAdSettings().isShowSloganImage());
		assertTrue(app().getAdSettings().isShowImagePreview());
		preview.performClick();
		assertEquals("false", pref("SHARE_SHOW_AD_IMAGE_PREVIEW"));
		// the ad list now opens the ad itself instead of its image preview
		ads.performItemClick(null, ads.getHeaderViewsCount(), 0);
		assertEquals(DrAdOfSloganActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		// A newly launched settings screen reads the saved preferences, so both boxes are
		// unchecked.
		sys = Host.launch(DySysSettingActivity.class, new Intent());
		assertFalse(((CheckBox) sys.findViewById(R.id.checkBox_pic)).isChecked());
		assertFalse(((CheckBox) sys.findViewById(R.id.checkBox_preview)).isChecked());
		((CheckBox) sys.findViewById(R.id.checkBox_pic)).performClick();
		assertTrue(app().getAdSettings().isShowSloganImage());
	}

	// ---- the More tab

	@Test
	public void moreTabAsGuestThenLogOut() {
		Activity more = moreOfGuest();
		// A guest sees the login-or-register label in place of log out.
		assertEquals(more.getString(R.string.loginorreg), text(more, R.id.textview_account_manage));
		click(more, R.id.more_setting);
		open(DySysSettingActivity.class);
		click(more, R.id.more_help);
		open(DyHelpActivity.class);
		click(more, R.id.more_feedback);
		open(DyFeedbackActivity.class);
		click(more, R.id.more_talent);
		open(DrIncomeTalentActivity.class);
		click(more, R.id.more_about);
		// About opens a dialog, not an activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog && ShadowDialog.getLatestDialog().isShowing());
		click(more, R.id.more_logout);
		// A guest's log out goes straight to the login screen without asking.
		open(DrLoginActivity.class);

		Host.newUser();
		more = tab(3);
		// A logged-in user sees the log out label instead.
		assertEquals(more.getString(R.string.more_logout), text(more, R.id.textview_account_manage));
		click(more, R.id.more_logout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(more.getString(R.string.dr_tip_exit_cur_account), shadowOf(ask).getMessage().toString());
		// The negative button keeps the user logged in.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle(200);
		assertTrue(app().isLoggedIn());
		click(more, R.id.more_logout);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.waitFor(() -> !app().isLoggedIn()));
		// Logging out turns off auto-login and clears the saved user object to an empty string.
		assertEquals("false", pref("SHARE_USER_AUTOLOGIN"));
		assertEquals("", pref("SHARE_USER_OBJECT"));
		assertEquals(more.getString(R.string.loginorreg), text(more, R.id.textview_account_manage));
		open(DrLoginActivity.class);
	}

	// ---- help

	@Test
	public void helpSections() {
		DyHelpActivity help = Host.launch(DyHelpActivity.class, new Intent());
		// Each row lists a section's header, its content view and its arrow image.
		int[][] sections = { { R.id.dy_how_use, R.id.dy_how_use_content, R.id.dy_how_use_ima },
				{ R.id.dy_how_use_faq, R.id.dy_how_use_faq_content, R.id.dy_how_use_faq_ima },
				{ R.id.dy_how_use_servieceArticle, R.id.dy_how_use_serviceArticle_content, R.id.dy_how_use_serviceArticle_ima } };
		for (int[] s : sections) {
			assertEquals(View.GONE, help.findViewById(s[1]).getVisibility());
			click(help, s[0]);
			assertEquals(View.VISIBLE, help.findViewById(s[1]).getVisibility());
			// Opening a section flips the arrow to triangle_up, and closing it sets triangle
			// again.
			assertEquals(R.drawable.triangle_up, arrow(help, s[2]));
			click(help, s[0]);
			assertEquals(View.GONE, help.findViewById(s[1]).getVisibility());
			assertEquals(R.drawable.triangle, arrow(help, s[2]));
		}
		click(help, R.id.beginner_guide);
		open(DrBeginnerGuideActivity.class);
		// The title bar's left button closes the help screen.
		click(help, R.id.navagation_view_left);
		assertTrue(help.isFinishing());
	}

	// ---- feedback

	@Test
	public void feedback() {
		Activity more = moreOfGuest();
		click(more, R.id.more_feedback);
		DyFeedbackActivity fb = open(DyFeedbackActivity.class);
		submit(fb);
		// Submitting with no type chosen is rejected first.
		toast("请选意见类型");
		click(fb, R.id.radioButton_reportProblem_other);
		assertEquals(View.VISIBLE, fb.findViewById(R.id.more_feedback_edittext).getVisibility());
		// Text of only spaces counts as empty.
		type(fb, R.id.more_feedback_edittext, "   ");
		submit(fb);
		toast("请填写你的意见");
		assertFalse(fb.isFinishing());
		type(fb, R.id.more_feedback_edittext, "希望能有夜间模式");
		submit(fb);
		toast("感谢您的反馈！");
		assertTrue(fb.isFinishing());
	}

	// ---- the beginner guide

	@Test
	public void beginnerGuide() {
		click(Host.launch(DrLoginActivity.class, new Intent()), R.id.dy_login_guide);
		DrBeginnerGuideActivity guide = open(DrBeginnerGuideActivity.class);
		// The guide has three pages.
		assertEquals(3, guide.gallery.getAdapter().getCount());
		View goPlay = guide.findViewById(R.id.textview_goplay);
		assertEquals(View.INVISIBLE, goPlay.getVisibility());
		guide.gallery.setSelection(1);
		// The dot row follows the gallery only after the selection callback runs, so the test
		// waits for it.
		assertTrue(Host.waitFor(() -> guide.dotIndicator.getCurrent() == 1));
		assertEquals(View.INVISIBLE, goPlay.getVisibility());
		// Tapping the dots before the last page does nothing.
		guide.dotIndicator.performClick();
		assertFalse(guide.isFinishing());
		guide.gallery.setSelection(2);
		assertTrue(Host.waitFor(() -> guide.dotIndicator.getCurrent() == 2));
		assertEquals(View.VISIBLE, goPlay.getVisibility());
		assertEquals("开始体验", ((TextView) goPlay).getText().toString());
		// On the last page, the start label shows and a tap on the dots closes the guide.
		guide.dotIndicator.performClick();
		assertTrue(guide.isFinishing());
	}

	// ---- helpers

	private static YAThisApp app() {
		return (YAThisApp) RuntimeEnvironment.getApplication();
	}

	private static String pref(String key) {
		return PreferenceUtils.getPreference(app(), key);
	}

	/** Waits until the latest toast reads s. */
	private static void toast(String s) {
		// The result of waitFor is ignored; the assert after it gives a clear message when the
		// toast never came.
		Host.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(s, ShadowToast.getTextOfLatestToast());
	}

	/** Brings up the next activity the app starts and checks that it is one of cls. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Class<T> cls) {
		Activity a = Host.next();
		// The activity must be exactly cls, not a subclass of it.
		assertEquals(cls, a.getClass());
		return (T) a;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The title bar's right button, the submit of these screens. */
	private static void submit(Activity a) {
		click(a, R.id.navagation_view_right);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void select(Activity a, int id, int position) {
		((Spinner) a.findViewById(id)).setSelection(position);
		// Gives the item-selected listener, which runs after setSelection, time to update the
		// screen.
		Host.settle(100);
	}

	private static int arrow(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The main tabs with tab index selected. */
	private static Activity tab(int index) {
		// Brings the main activity up, or back to the front, before choosing the tab.
		YAMainActivity main = (YAMainActivity) Host.bring(new Intent(app(), YAMainActivity.class));
		return Host.selectTab(main, index);
	}

	private static Activity moreOfGuest() {
		app().getUserManager().loginAsGuest();
		return tab(3);
	}

	/** The profile settings, opened from the profile tab's row. */
	private static DyUserSetting userSetting(Activity profile) {
		click(profile, R.id.linearLayout_changeuserinfo);
		return open(DyUserSetting.class);
	}

	/** Android's media store, which hands the camera a content uri for its output file. */
	public static class MediaStand extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every call answers with the same content uri under EXTRA_STREAM; the other provider
			// methods do nothing.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Chooses the dialog's item, plays the picker or camera and the crop screen the app starts. */
	private static void pickAvatar(DyUserSetting setting, int item, String action, Intent result) {
		click(setting, R.id.button_changeicon);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The next started intent is the picker or camera, and its action must match the item that
		// was chosen.
		Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(action, pick.getAction());
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, result);
		// Returning the picture makes the app start the crop screen next.
		Intent crop = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap face = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Red for the camera and blue for the gallery, so the centre pixel shows which crop is
		// displayed.
		face.eraseColor(item == 0 ? Color.RED : Color.BLUE);
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		int shown = ((BitmapDrawable) ((ImageView) setting.findViewById(R.id.usericon)).getDrawable()).getBitmap().getPixel(50, 50);
		assertEquals(item == 0, Color.red(shown) > Color.blue(shown));
	}

	private static void pickProvider(DrLoginActivity login, int position) {
		GridView grid = login.findViewById(R.id.dy_login_gridview);
		// The position is also passed as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static GridView snsGrid(DrUserSNSListActivity a) {
		// The grid is the first child of the first child of that layout.
		return (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.dr_snslist_linearLayout))
				.getChildAt(0)).getChildAt(0);
	}

	/**
	 * Plays the provider page in the sign-in screen: signs in as account on the stand-in page the
	 * WebView was asked to load, and hands its redirect to the app's own WebViewClient.
	 */
	private static String signIn(DrSnsOauthActivity page, String account) throws Exception {
		WebView web = page.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The page must have been asked to load the provider's authorize url.
		assertTrue(url, url.startsWith("http://www.shop.example/oauth/authorize?type="));
		HttpURLConnection c = (HttpURLConnection) new URL(url + "&account=" + account).openConnection();
		// The redirect is not followed, so the Location header still holds the url the provider
		// sends back.
		c.setInstanceFollowRedirects(false);
		String location = c.getHeaderField("Location");
		c.disconnect();
		// The app's WebViewClient must handle the redirect itself, by returning true, and close
		// the page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location));
		assertTrue(page.isFinishing());
		return location;
	}

	/**
	 * The sign-in screen restarts a singleTask screen that is still there: Android hands the intent
	 * to that instance's onNewIntent.
	 */
	private static void singleTask(Activity existing, String expectedUrl) throws Exception {
		// This is only valid for screens declared singleTask, since otherwise a new instance would
		// be started and not the existing one.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager()
				.getActivityInfo(new ComponentName(app(), existing.getClass()), 0).launchMode);
		// The sign-in screen's start must name the existing screen and, when a url is given, carry
		// it as its data.
		Intent i = Host.nextStarted();
		assertNotNull(i);
		assertEquals(existing.getClass().getName(), i.getComponent().getClassName());
		if (expectedUrl != null)
			assertEquals(expectedUrl, i.getDataString());
		// The intent is handed to onNewIntent of the existing instance by hand, the way Android
		// would deliver it.
		if (existing instanceof DrLoginActivity)
			((DrLoginActivity) existing).onNewIntent(i);
		else
			((DrSnsSettingActivity) existing).onNewIntent(i);
	}
}
