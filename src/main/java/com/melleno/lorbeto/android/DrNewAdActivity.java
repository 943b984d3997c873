/*
 * initAdList, called from onCreate, switches activity to the parent, builds the loader on the
 * window's decor view and requests the first page. Pull-to-refresh goes through
 * NewAdRefreshListener when the layout has that view, and refresh() hands off to the loader's
 * refreshList. Login changes, resets and item callbacks have empty handlers here.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.View;

import com.share.view.TaPushRefreshView;

import com.melleno.lorbeto.android.list.loader.BaseListLoader;
import com.melleno.lorbeto.android.list.loader.NewAdLoader;
import lorbeto.yamarket.content.callback.Action;
import lorbeto.yamarket.content.callback.ItemCallback;
import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.content.callback.StateListener;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.Post;

/**
 * Tab listing new ads through a NewAdLoader. It loads once on creation and then on
 * pull-to-refresh or perform.
 */
public class DrNewAdActivity extends DrTabActivityBase implements Tagged,
		ItemCallback, Action, StateListener, Refreshable {
	protected View rootView;
	
	private BaseListLoader adAdapter;
	
	private void setupPushRefresh(View rootView) {
		TaPushRefreshView pushRefreshView = (TaPushRefreshView) rootView
				.findViewById(R.id.pushRefreshView);
		if (pushRefreshView != null) {
			NewAdRefreshListener refreshListener = new NewAdRefreshListener(
					this, pushRefreshView);
			pushRefreshView.setRefreshListener(refreshListener);
		}
	}
	
	private void initAdList() {
		// Must run before the loader is built, since the loader receives activity and rootView.
		activity = getParent();
		rootView = getWindow().getDecorView();
		adAdapter = new NewAdLoader(activity, rootView, this);
		this.loadAds(null, false);
		this.setupPushRefresh(rootView);
	}
	
	public void loadAds(ResponseCallback callback, boolean append) {
		adAdapter.resetPage();
		// The callback, which may be null, is wrapped in a one-element array; the loader gets null
		// instead of an arguments object.
		adAdapter.load(new ResponseCallback[] { callback },null);
	}
	
	@Override
	public void onStateChanged(boolean loggedIn) {
		
	}

	@Override
	public void perform() {
		adAdapter.setLoading(true);
		this.loadAds(null, true);
	}

	@Override
	public void onReset() {
		
	}

	@Override
	public void refresh() {
		adAdapter.refreshList();
	}
	
	@Override
	public void onItem(int index, Post item) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dr_activity_ad_new);
		this.initAdList();
	}
}
