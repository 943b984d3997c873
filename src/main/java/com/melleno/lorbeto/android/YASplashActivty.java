/*
 * Runs the splash screen's startup. It checks for an update or login state, starts a background
 * wait task, requests startup data, and auto-logs-in with a saved user. It then either opens the
 * main screen or shows guest, guide and login buttons. Progress is kept as bit flags in initFlags,
 * and isAllFlagsSet reports when the data, auto-login and login-check bits are all present.
 * refresh() makes the final choice from canEnterMain, hasLoginState and any pending notification
 * extra. A push launch while the service already holds an activity skips the splash entirely.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.ui.Navigator;
import com.share.android.PreferenceUtils;
import lorbeto.update.LoginResponseHandler;
import lorbeto.update.UpdateManager;
import lorbeto.yamarket.api.AppRequest;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.controller.UserSessionManager;
import lorbeto.yamarket.content.model.User;
import lorbeto.yamarket.core.DeviceInfo;

public class YASplashActivty extends YABaseActivity implements Refreshable {
	/**
	 * Read only by refresh(): the main screen opens directly only when both this and hasLoginState
	 * are true.
	 */
	boolean canEnterMain = false;
	/**
	 * Within the shown code, this is set true only for the wo channel, where the update check is
	 * skipped.
	 */
	boolean hasLoginState = false;

	/**
	 * Set when Back is pressed; fetchAppConfig then sends nothing for a splash that is closing.
	 */
	private boolean exitRequested;

	private boolean unusedFlag = false;

	/**
	 * The four step bits are 1, 2, 4 and 8. They are set in initFlags with |= and tested with &.
	 */
	byte FLAG_DATA_LOADED = 1;
	private byte FLAG_AUTO_LOGIN_DONE = 1 << 1;
	byte FLAG_LOGIN_CHECKED = 1 << 2;
	private byte FLAG_ANIMATION_DONE = 1 << 3;

	/**
	 * Starts at 0. After markAutoLoginDone and a wo-channel login check it holds 2 | 4 = 6; once
	 * the data bit 1 is added it becomes 7, and isAllFlagsSet turns true.
	 */
	byte initFlags = 0;

	private View progressBar;
	private YAThisApp app;
	private ImageView adImage1;
	private ImageView adImage2;
	private ImageView adImage3;
	private ImageView adImage4;

	/**
	 * Passes the saved credentials to UserRequest.login with the last argument false. The answer
	 * goes to YASplashLoginCallback, which wraps a LoginResponseHandler bound to this activity.
	 */
	private void autoLogin(String username, String password) {
		Log.i("test", "requestAutoLogin");
		final UserRequest request = new UserRequest(this);
		LoginResponseHandler loginHandler = new LoginResponseHandler(this);
		request.login(new YASplashLoginCallback(this, loginHandler), username, password, false);
	}

	/**
	 * Gives true only when the launch extras hold isBackForm set to true; a missing bundle or a
	 * missing key gives false.
	 */
	private boolean isBackForm() {
		Bundle bundle = getIntent().getExtras();

		if (bundle == null)
			return false;
		else
			return bundle.getBoolean("isBackForm");
	}

	/**
	 * Only the presence of a newNotification string counts; its value is never read.
	 */
	private boolean hasNewNotification(Bundle bundle) {
		return bundle != null && bundle.getString("newNotification") != null;
	}

	private void bindViews() {
		progressBar = findViewById(R.id.progressbar_center);
		adImage1 = (ImageView) findViewById(R.id.image_ad1);
		adImage2 = (ImageView) findViewById(R.id.image_ad2);
		adImage3 = (ImageView) findViewById(R.id.image_ad3);
		adImage4 = (ImageView) findViewById(R.id.image_ad4);
	}

	/**
	 * CLEAR_TOP closes anything above an existing main activity in the task. The extras are
	 * forwarded only when they carry a newNotification, and the splash finishes either way.
	 */
	private void goToMain(Bundle bundle) {
		Intent intent = new Intent(this, YAMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (hasNewNotification(bundle))
			intent.putExtras(bundle);
		startActivity(intent);
		this.finish();
	}

	/**
	 * YASplashWaitRunnable runs on a new thread, not on the UI thread.
	 */
	private void runInitTask() {
		new Thread(new YASplashWaitRunnable(this)).start();
	}

	/**
	 * Both steps share one try block. An exception from requestStartupData skips the auto-login,
	 * and any exception is only printed.
	 */
	final void loadData() {
		try {
			requestStartupData();
			autoLoginIfSaved();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the client-run request with a null first argument and two zero values; nothing here
	 * handles its result.
	 */
	private void requestStartupData() {
		AppRequest appRequest = new AppRequest(context);
		appRequest.fetchClientRun(null, 0.0, 0.0);
	}

	final void fetchAppConfig() {
		if (!this.exitRequested)
			app.getMessageSender().send(this);
	}

	/**
	 * A saved auto-login logs in with the stored user; otherwise the data step is marked done and
	 * the wait thread fetches the config. A stored user that fails to parse is only logged, and
	 * neither step follows.
	 */
	private void autoLoginIfSaved() {
		// The flag is stored as text; parseBoolean treats anything other than "true" (ignoring
		// case) as off.
		boolean autoLogin = Boolean.parseBoolean(PreferenceUtils.getPreferenceWithDefault(app, "SHARE_USER_AUTOLOGIN", "false"));
		if (autoLogin) {
			String content = PreferenceUtils.getPreferenceWithDefault(app, "SHARE_USER_OBJECT", null);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(content);
				User user = new User();
				user.fromJson(jsonObject);
				autoLogin(user.getUserName(), user.getPassword());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
			initFlags |= FLAG_DATA_LOADED;
	}

	final void goToMainFromIntent() {
		goToMain(getIntent().getExtras());
	}

	/**
	 * Replaces the splash with the login screen, so Back from login does not return here.
	 */
	final void goToLogin() {
		startActivity(new Intent(this, DrLoginActivity.class));
		this.finish();
	}

	/**
	 * A layout without the spinner makes findViewById return null, hence the check. The button
	 * listeners are bound before the slide-in animation starts.
	 */
	private void showOperationItems() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.group_operitems);
		viewGroup.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dr_push_bottom_in);
		anim.setAnimationListener(new YASplashAnimationListener(this));

		bindGuestButtons();
		viewGroup.startAnimation(anim);
	}

	private void bindGuestButtons() {
		findViewById(R.id.button_guest_login).setOnClickListener(new YASplashGuestClickListener(this));
		findViewById(R.id.button_beginner_guide).setOnClickListener(new YASplashGuideClickListener(this));
		findViewById(R.id.button_login_reg).setOnClickListener(new YASplashLoginClickListener(this));
	}

	/**
	 * Logs in as a guest first, so the main screen opens with a guest session.
	 */
	final void initAndEnter() {
		YAThisApp app = (YAThisApp) YASplashActivty.this.app.getApplicationContext();
		UserSessionManager usm = app.getUserManager();
		usm.loginAsGuest();
		goToMainFromIntent();
	}

	/**
	 * FLAG_ANIMATION_DONE is not tested. For example, initFlags 7 or 15 gives true, while 6 or 14
	 * lacks the data bit and gives false.
	 */
	final boolean isAllFlagsSet() {
		return (initFlags & FLAG_DATA_LOADED) != 0 && (initFlags & FLAG_AUTO_LOGIN_DONE) != 0
				&& (initFlags & FLAG_LOGIN_CHECKED) != 0;
	}

	/**
	 * On the wo channel, no update check runs and the login state counts as known at once.
	 * Otherwise UpdateManager checks the current version name and code, and YASplashUpdateListener
	 * receives the outcome.
	 */
	private void checkLoginState() {
		if (app.isWoCarrier()) {
			initFlags |= FLAG_LOGIN_CHECKED;
			hasLoginState = true;
		} else {
			DeviceInfo appConfig = app.getAppConfig();
			UpdateManager um = new UpdateManager(this);
			um.setListener(new YASplashUpdateListener(this));
			AppRequest appRequest = new AppRequest(this);
			appRequest.checkUpdate(um, appConfig.getVersionName(), appConfig.getVersionCode(), false);
		}
	}

	private void markAutoLoginDone() {
		initFlags |= FLAG_AUTO_LOGIN_DONE;
	}

	/**
	 * The guide appears on first start, and again whenever the stored guide version differs from
	 * the current version name, as after an upgrade. Both preferences are then written, so the
	 * guide is not shown again for that version.
	 */
	final void showBeginnerGuide() {
		boolean showBeginnerGuide = true;

		boolean alreadyStarted = Boolean.parseBoolean(PreferenceUtils.getPreferenceWithDefault(context,
				"SHARE_BEGINNER_GUIDE", "false"));

		if (alreadyStarted) {
			String guideVersion = PreferenceUtils.getPreferenceWithDefault(context, "SHARE_BEGINNER_GUIDE_VERSION", "");
			if (app.getAppConfig().getVersionName().equals(guideVersion))
				showBeginnerGuide = false;
		}

		if (showBeginnerGuide) {
			Navigator.openBeginnerGuide(context);
			PreferenceUtils.putPreference(context, "SHARE_BEGINNER_GUIDE", "true");
			PreferenceUtils.putPreference(context, "SHARE_BEGINNER_GUIDE_VERSION", app.getAppConfig().getVersionName());
		}
	}

	@Override
	public void refresh() {
		if (this.canEnterMain && this.hasLoginState) {
			System.out.println("goMainActitity");
			this.goToMainFromIntent();
		} else if (hasNewNotification(this.getIntent().getExtras())) {
			this.initAndEnter();
		}

		else {
			this.showOperationItems();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stored first, because the service check below and every later step read app.
		this.app = (YAThisApp) YASplashActivty.this.getApplicationContext();
		// 如果当前有Activity存在就直接进入主界面，不让通过推送信息启动应用
		if (hasNewNotification(this.getIntent().getExtras()) && app.getService().hasActivity())
			goToMain(this.getIntent().getExtras());
		else {
			this.setContentView(R.layout.dr_activity_splash);
			System.out.println("----YASplashActivty onCreate");
			bindViews();

			// A return to the splash skips the login check and the wait task and shows the buttons
			// at once.
			if (!isBackForm()) {
				checkLoginState();
				runInitTask();
			} else
				showOperationItems();

			// Runs on both branches, so the auto-login bit is set whether or not any auto-login
			// happens.
			markAutoLoginDone();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// The exit is recorded before finish(), so a later fetchAppConfig sends nothing; the key
		// is reported as handled.
		case KeyEvent.KEYCODE_BACK:
			exitRequested = true;
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When a notification reaches a running splash, the new-ad tab is marked pending and the
		// extras go to the main screen, which then replaces the splash.
		if (hasNewNotification(intent.getExtras())) {
			app.getService().getPollManager().setNewAdTabPending(true);
			goToMain(intent.getExtras());
		}
		super.onNewIntent(intent);
	}
}
