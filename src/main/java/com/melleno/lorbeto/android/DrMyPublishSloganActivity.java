/*
 * Lists the slogans the current user has published by requesting sloganType 3, with the user's id,
 * through a PublishedSloganLoader. Loads happen on resume while tabSelected is set, on perform,
 * and through the pull-to-refresh listener when the layout has that view. onCreate sets
 * tabSelected so that the first onResume after creation does the initial load. A login sets the
 * flag again, so the list reloads on the next resume.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.share.view.TaPushRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.PublishedSloganLoader;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;

public class DrMyPublishSloganActivity extends DrTabActivityBase implements Tagged,
		Action, StateListener {
	protected View rootView;

	private BaseListLoader sloganAdapter;

	private void setupLoginState(View rootView) {
		app.getUserManager().addListener(this);
		updateLoginUi(app.isLoggedIn());
	}

	private void setupPushRefresh(View rootView) {
		TaPushRefreshView pushRefreshView = (TaPushRefreshView) rootView
				.findViewById(R.id.pushRefreshView);
		// A layout without this view simply gets no pull-to-refresh.
		if (pushRefreshView != null) {
			PushRefreshListener refreshListener = new PushRefreshListener(
					this, pushRefreshView);
			pushRefreshView.setRefreshListener(refreshListener);
		}
	}

	public void loadPublishedSlogans(ResponseCallback callback, boolean append) {
		JSONObject args = new JSONObject();
		try {
			args.put("sloganType", 3);
			// Needs a current user from the user manager; the id comes from getId2.
			args.put("userId", ((YAThisApp)activity.getApplicationContext()).getUserManager().getUser().getId2());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every call starts again from the loader's first page before loading.
		sloganAdapter.resetPage();
		sloganAdapter.load(new ResponseCallback[] { callback },
				args);
	}

	@Override
	public void onStateChanged(boolean loggedIn) {
		if (loggedIn) {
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
		// perform loads with the loading flag set, while the resume path clears it.
		sloganAdapter.setLoading(true);
		this.loadPublishedSlogans(null, true);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_slogantab_mypublish);
		rootView = getWindow().getDecorView();
		sloganAdapter = new PublishedSloganLoader(activity, rootView, this);
		setupPushRefresh(rootView);
		setupLoginState(rootView);
		tabSelected = true;
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in setupLoginState.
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
			// Cleared before loading, so later resumes do not reload until something sets the flag
			// again.
			tabSelected = false;
			sloganAdapter.setLoading(false);
			this.loadPublishedSlogans(null, false);
		}
	}
}
