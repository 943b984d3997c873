/*
 * Shows either the fan list (type 1) or the following list (type 2) of a user. Extras from the
 * starting intent, or from a later onNewIntent, set userId, listType and the two counts. loadData
 * then rebuilds the title bar and the loader, sets the count line, and requests the first page
 * with userId in a JSON body. refresh goes to whichever loader is current.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.FollowingLoader;
import com.melleno.lorbeto.android.list.loader.FanLoader;
import com.common.core.data.model.ImageResult;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavBarArgs;
import lorbeto.yamarket.content.callback.ImageCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.Tagged;

public class DrUserFanListActivity extends YABaseActivity implements Tagged,
		ImageCallback, Refreshable {
	private BaseListLoader listController;

	/**
	 * All four fields stay at -1 only when there are no extras; a missing key in a present bundle
	 * reads as 0 through getInt.
	 */
	int userId = -1;
	int listType = -1;
	int fanCount = -1;
	int followCount = -1;

	private TextView countText;
	private View rootView;

	private void bindCountText() {
		this.countText = (TextView) findViewById(R.id.textview_mymoney);
	}

	/**
	 * The title text and the loader both depend on listType, so readExtras must run before this.
	 */
	private void loadData() {
		this.showTitleBar();
		this.setupListController();
		this.fetchList(null, true);
	}

	private void readExtras(Bundle extras) {
		if (extras != null) {
			this.userId = extras.getInt("userId");
			this.listType = extras.getInt("type");
			this.fanCount = extras.getInt("fancount");
			this.followCount = extras.getInt("followcount");
		}
	}

	private void showTitleBar() {
		// The title is fanlist for type 1 and followlist for any other type.
		Bundle args = NavBarArgs
				.putNavBarArgs(
						null,
						this.listType == 1 ? activity
								.getString(R.string.fanlist) : activity
								.getString(R.string.followlist),
						true,
						activity.getString(R.string.dy_goback),
						false,
						null
				);
		NavBar navBar = new NavBar(args, this);
		navBar.setListener(new FanListFinishListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dr_activity_userfan);
		this.rootView = findViewById(R.id.group_activity);
		bindCountText();
		readExtras(getIntent().getExtras());
		this.loadData();
	}

	private void setupListController() {
		// For a listType other than 1 or 2, listController is left as it was and the count text is
		// not changed.
		if (this.listType == 1) {
			listController = new FanLoader(this, this.rootView, this);
			// For example, fanCount 12 produces 共有12个粉丝.
			this.countText.setText("共有"
					+ String.valueOf(this.fanCount) + "个粉丝");
		} else if (this.listType == 2) {
			listController = new FollowingLoader(this, this.rootView, this);
			this.countText.setText("共有"
					+ String.valueOf(this.followCount) + "个关注");
		}
	}

	@Override
	public void onImage(int userId, ImageResult aResult) {
	}

	/**
	 * When needIndicator is true the loader's page is reset before loading. A null callback is
	 * still wrapped, giving a one-element array that holds null.
	 */
	public void fetchList(ResponseCallback callback, boolean needIndicator) {
		if (needIndicator) {
			listController.resetPage();
		}

		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("userId", this.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listController.load(new ResponseCallback[] { callback }, requestObject);
	}

	@Override
	public void refresh() {
		listController.refreshList();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Reads the new extras and runs the whole loadData sequence again, so a new loader
		// replaces the old one.
		readExtras(intent.getExtras());
		this.loadData();
	}

}
