/*
 * Shows system notices for the logged-in user through NoticeLoader. onCreate reads a userId extra
 * and then runs initController, which finds the root view, builds the loader, sets up the
 * sysnoticellist title bar and requests the first load. refresh goes to the loader.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.NoticeLoader;
import com.common.core.data.model.ImageResult;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.User;

public class DrUserSysNoticeListActivity extends YABaseActivity implements
		Tagged, ImageCallback, Refreshable {
	private BaseListLoader listController;
	User currentUser;

	int userId = -1;
	private View rootView;

	private void initController() {
		this.rootView = findViewById(R.id.group_activity);
		// Unlike the fan and message screens, the third constructor argument here is null rather
		// than this activity.
		listController = new NoticeLoader(this, this.rootView, null);
		this.showTitleBar();
		this.fetchList(null, false);
	}

	private void readUserId(Bundle extras) {
		if (extras != null) {
			this.userId = extras.getInt("userId");
		}
	}

	private void showTitleBar() {
		Bundle navBarArgs = NavBarArgs.putNavBarArgs(null, activity
				.getString(R.string.sysnoticellist),
				true, activity
						.getString(R.string.dy_goback),
				false,
				null);
		NavBar navBar = new NavBar(navBarArgs, this);
		navBar.setListener(new SysNoticeFinishListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dr_user_sysnotice);
		this.readUserId(this.getIntent().getExtras());
		this.initController();
	}

	@Override
	public void onImage(int userId, ImageResult aResult) {
	}

	/**
	 * Always requests notices for the current user from the user manager. needIndicator has no effect
	 * here, and the first load passes false.
	 */
	public void fetchList(ResponseCallback callback, boolean needIndicator) {
		currentUser = app.getUserManager().getUser();
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("userId", this.currentUser.getId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A null callback is still wrapped, giving a one-element array that holds null.
		listController.load(new ResponseCallback[] { callback }, requestObject);
	}

	@Override
	public void refresh() {
		// Refreshes the loader built in initController; it is only valid after onCreate has run.
		listController.refreshList();
	}

}
