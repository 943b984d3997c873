/*
 * Builds the "more" tab. onCreate inflates the layout, binds the title bar and the setting,
 * logout, help, feedback, about and talent rows, and sends clicks on those six rows to one shared
 * MoreClickListener. The account row's text follows login state: it is set once from the app at
 * creation, then updated through the user-manager listener that onCreate registers and onDestroy
 * removes. onAccountClick asks the user to confirm logout when the app reports a logged-in user,
 * and otherwise opens the login screen.
 */
package com.melleno.lorbeto.android;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.stats.AnalyticsUtil;
import com.melleno.ui.Navigator;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;

public class DrMoreActivity extends DrTabActivityBase implements Tagged,
		Action, StateListener {
	protected View rootView;
	private LinearLayout titleLayout;
	private TextView titleText;
	private RelativeLayout settingLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout talentLayout;
	private RelativeLayout logoutLayout;
	private TextView accountManageText;

	/**
	 * Must run after setContentView, since every lookup goes through rootView; the title text is
	 * searched for inside titleLayout only, not the whole window.
	 */
	private void bindViews() {
		titleLayout = (LinearLayout) rootView
				.findViewById(R.id.dy_main_more_title);
		titleText = (TextView) titleLayout
				.findViewById(R.id.navagation_textview_title);
		settingLayout = (RelativeLayout) rootView
				.findViewById(R.id.more_setting);
		logoutLayout = (RelativeLayout) rootView.findViewById(R.id.more_logout);
		helpLayout = (RelativeLayout) rootView.findViewById(R.id.more_help);
		feedbackLayout = (RelativeLayout) rootView
				.findViewById(R.id.more_feedback);
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.more_about);
		talentLayout = (RelativeLayout) rootView.findViewById(R.id.more_talent);
		accountManageText = (TextView) rootView
				.findViewById(R.id.textview_account_manage);
	}

	private void setupViews() {
		titleText.setText(R.string.more_title);
		 MoreClickListener clickListener = new MoreClickListener(this);
		 settingLayout.setOnClickListener(clickListener);
		 logoutLayout.setOnClickListener(clickListener);
		 helpLayout.setOnClickListener(clickListener);
		 feedbackLayout.setOnClickListener(clickListener);
		 aboutLayout.setOnClickListener(clickListener);
		 talentLayout.setOnClickListener(clickListener);
	}

	/**
	 * The text is set from the current state before the listener is added, so the row is correct
	 * even if no state change ever arrives.
	 */
	private void initLoginState() {
		updateLoginText(app.isLoggedIn());
		app.getUserManager().addListener(this);
	}

	// 处理注销事件
	final void onAccountClick() {

		// When logged in, a confirmation dialog comes before any logout; otherwise the login
		// screen opens directly with no dialog.
		if (app.isLoggedIn()) {
			this.showLogoutDialog();
		} else {
			Navigator.openLogin(activity);
		}
	}

	private void showLogoutDialog() {
		// The analytics event fires when the dialog opens, before the user confirms or cancels.
		AnalyticsUtil.onEvent(activity, "Logout");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.ya_tip);
		builder.setMessage(R.string.dr_tip_exit_cur_account);
		// Logout happens only through LogoutConfirmListener, when the positive button is pressed.
		builder.setPositiveButton(R.string.ya_ok, new LogoutConfirmListener(
				this));
		// A null listener means Cancel only dismisses the dialog.
		builder.setNegativeButton(R.string.ya_cancel, null);
		builder.show();
	}

	@Override
	public void onStateChanged(boolean loggedIn) {
		this.updateLoginText(loggedIn);
	}

	@Override
	public void onReset() {

	}

	public void updateLoginText(boolean loggedIn) {
		// false shows the login-or-register text and true shows the logout text.
		if (!loggedIn) {
			accountManageText.setText(R.string.loginorreg);
		} else {
			accountManageText.setText(R.string.more_logout);
		}
	}

	@Override
	public void perform() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dy_main_more);
		// The decor view is the window root, so lookups through rootView can reach any view in the
		// inflated layout.
		rootView = getWindow().getDecorView();
		// Order matters: setupViews and initLoginState both dereference fields that bindViews
		// fills.
		bindViews();
		setupViews();
		initLoginState();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the user manager from calling updateLoginText
		// on this destroyed activity.
		app.getUserManager().removeListener(this);
		super.onDestroy();
	}
}
