/*
 * Loads a list through MessageUserLoader for the logged-in user and shows it under a
 * dy_message_account title bar. onCreate reads a userId extra and then runs loadData, which builds
 * the title bar and a new loader and requests the first load. refresh goes to the current loader.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.MessageUserLoader;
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

public class DrUserMessagelListActivity extends YABaseActivity implements
		Tagged, ImageCallback, Refreshable {
	User currentUser;
	private BaseListLoader listController;
	private View rootView;

	/**
	 * Stays -1 without extras; the value is stored but the request body does not use it.
	 */
	int userId = -1;

	/**
	 * Each loadData call creates a new MessageUserLoader, replacing the previous one.
	 */
	private void initController() {
		// The root view is looked up again on each call and is passed to the loader as the view it
		// works in.
		this.rootView = findViewById(R.id.group_activity);
		listController = new MessageUserLoader(this, this.rootView, this);
	}

	private void readUserId(Bundle extras) {
		if (extras != null) {
			this.userId = extras.getInt("userId");
		}
	}

	private void loadData() {
		this.showTitleBar();
		this.initController();
		this.fetchList(null, true);
	}

	private void showTitleBar() {
		Bundle titleBarArgs = NavBarArgs.putNavBarArgs(null, activity
				.getString(R.string.dy_message_account),
				true, activity
						.getString(R.string.dy_goback),
				false,
				null);

		NavBar pmailNavBar = new NavBar(titleBarArgs, this);
		pmailNavBar.setListener(new MessageListFinishListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dr_user_pmail);
		this.readUserId(this.getIntent().getExtras());
		this.loadData();
	}

	@Override
	public void onImage(int userId, ImageResult aResult) {
	}

	/**
	 * The request always carries the id of the current user from the user manager, not userId.
	 * needIndicator has no effect here.
	 */
	public void fetchList(ResponseCallback callback, boolean needIndicator) {
		// Re-reads the current user on every fetch and caches it in currentUser.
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
		// Refreshes the loader created by the last initController call.
		listController.refreshList();
	}

}
