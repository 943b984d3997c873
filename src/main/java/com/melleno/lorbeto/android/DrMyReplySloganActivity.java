/*
 * onCreate builds the loader on rootView, attaches MyReplySloganRefreshListener when the layout
 * has a pull-to-refresh view, and registers with the user manager until onDestroy. loadReplies
 * sends the user's id with each request and always resets the loader's page first. perform and the
 * resume path both load with the loading flag set, and perform also asks UiUtils to reload the
 * account.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.share.view.TaPushRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.ui.UiUtils;
import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.UserCommentLoader;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;

/**
 * Tab listing the current user's comments of type 2 through a UserCommentLoader. It reloads on resume
 * while tabSelected is set.
 */
public class DrMyReplySloganActivity extends DrTabActivityBase implements Tagged,
		Action, StateListener {
	protected View rootView;

	private BaseListLoader replyAdapter;

	private void setupLoginState(View rootView) {
		app.getUserManager().addListener(this);
		updateLoginUi(app.isLoggedIn());
	}

	private void setupPushRefresh(View rootView) {
		TaPushRefreshView pushRefreshView = (TaPushRefreshView) rootView
				.findViewById(R.id.pushRefreshView);
		if (pushRefreshView != null) {
			MyReplySloganRefreshListener refreshListener = new MyReplySloganRefreshListener(
					this, pushRefreshView);
			pushRefreshView.setRefreshListener(refreshListener);
		}
	}

	public void loadReplies(ResponseCallback callback, boolean append) {
		JSONObject args = new JSONObject();
		try {
			args.put("commentType", 2);
			// Needs a current user from the user manager; the id comes from getId2.
			args.put("userId", ((YAThisApp)activity.getApplicationContext()).getUserManager().getUser().getId2());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		replyAdapter.resetPage();
		replyAdapter.load(new ResponseCallback[] { callback },
				args);
	}

	@Override
	public void onStateChanged(boolean loggedIn) {
		// Reads the app's login state rather than the loggedIn argument; a login marks the tab for
		// a reload on its next resume.
		if (app.isLoggedIn()) {
			tabSelected = true;
		}
		updateLoginUi(loggedIn);
	}

	@Override
	public void onReset() {

	}

	public void updateLoginUi(boolean loggedIn) {
	}

	@Override
	public void perform() {
		replyAdapter.setLoading(true);
		this.loadReplies(null, true);
		// Runs whether or not a user is logged in.
		UiUtils.loadAccount(activity);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_myreply);
		rootView = getWindow().getDecorView();
		replyAdapter = new UserCommentLoader(activity, rootView, this);
		setupPushRefresh(rootView);
		setupLoginState(rootView);
		// Set last so that the onResume following onCreate does the first load.
		tabSelected = true;
	}

	@Override
	protected void onDestroy() {
		app.getUserManager().removeListener(this);
		super.onDestroy();
	}
 
	/**
	 * 页面重新被焦点选中时回调
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (tabSelected) {
			// Cleared first, so later resumes skip loading until a login sets the flag again.
			tabSelected = false;
			replyAdapter.setLoading(true);
			this.loadReplies(null, false);
		}
	}
}
