/*
 * Shows the current user's slogans (sloganType 2) through a UserSloganLoader, under a header line
 * that gives the user's slogan total. onPushItemChanged is the one load path: it refreshes the
 * header and then reloads the list. It runs from onResume while tabSelected is set and from
 * perform. onCreate switches activity to the parent group before building the loader, marks the
 * tab for loading and registers with the user manager; onReset only refreshes the header.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.share.view.TaPushRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

import com.melleno.ui.UiUtils;
import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.UserSloganLoader;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.User;

public class DrMySloganActivity extends DrTabActivityBase implements Tagged,
		Action, StateListener {
	
	protected View rootView;
	private TextView countText;
	
	private BaseListLoader sloganAdapter;
	
	private void setupLoginState(View rootView){
		app.getUserManager().addListener(this);
		updateLoginUi(app.isLoggedIn());
	}
	
	private void loadSlogans(ResponseCallback callback){
		JSONObject args = new JSONObject();
		try {
			args.put("sloganType", 2);
			args.put("userId", ((YAThisApp)activity.getApplicationContext()).getUserManager().getUser().getId2());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Always starts again from the first page; clearing the flag here means any load, not only
		// the resume path, cancels a pending reload on the next resume.
		sloganAdapter.resetPage();
		sloganAdapter.load(new ResponseCallback[] { callback },args);
		tabSelected = false;
	}
	
	private void setupPushRefresh(View rootView) {
		TaPushRefreshView pushRefreshView = (TaPushRefreshView) rootView
				.findViewById(R.id.pushRefreshView);
		if (pushRefreshView != null) {
			MySloganRefreshListener refreshListener = new MySloganRefreshListener(this, pushRefreshView);
			pushRefreshView.setRefreshListener(refreshListener);
		}
	}
	
	private void initCountView(){
		countText = (TextView)rootView.findViewById(R.id.textview_mymoney);
		countText.setGravity(Gravity.RIGHT | Gravity.CENTER);
		// Pull-to-refresh is wired here, after countText is bound.
		setupPushRefresh(rootView);
	}
	
	/**
	 * 设置文案数量
	 */
	private void refreshSloganCount() {
		User user = app.getUserManager().getUser();
		if (user!=null) {
			// For a user with 5 slogans this reads "共计5条" followed by the slogan label, padded on
			// each side with two full-width spaces; with no user the previous text stays.
			countText.setText("　　共计"+user.getSloganNumber()+"条"
					+activity.getString(R.string.slogan)+"　　");
		}
	}
	
	public void onPushItemChanged(ResponseCallback callback,
			boolean append) {
		this.refreshSloganCount();
		this.loadSlogans(callback);
	}

	@Override
	public void onStateChanged(boolean loggedIn) {
		if (app.isLoggedIn()) {
			tabSelected = true;
		}
		updateLoginUi(loggedIn);
	}
	
	@Override
	public void onReset() {
		this.refreshSloganCount();
	}
	
	public void updateLoginUi(boolean loggedIn){
		
	}
	
	@Override
	public void perform() {
		sloganAdapter.setLoading(true);
		this.onPushItemChanged(null, true);
		// The account is reloaded only when a user is logged in.
		if (app.isLoggedIn()) {
			UiUtils.loadAccount(activity);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_myslogan);
		// Must come before the loader is created, since the loader receives activity.
		activity = getParent();// 获取Group
		rootView = getWindow().getDecorView();
		sloganAdapter = new UserSloganLoader(activity,rootView,this);
		initCountView();
		setupLoginState(rootView);
		// Set last so that the onResume after creation performs the first load.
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
			tabSelected = false;
			sloganAdapter.setLoading(true);
			this.onPushItemChanged(null, false);
		}
	}
}
