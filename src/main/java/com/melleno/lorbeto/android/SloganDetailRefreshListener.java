/*
 * On a pull refresh, asks the slogan detail activity to reload its data. The callback it passes
 * ends the refresh on the same view when the request answers.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

class SloganDetailRefreshListener implements RefreshListener {
	final DrSloganDetailActivity activity;
	private final TaPushRefreshView refreshView;

	SloganDetailRefreshListener(DrSloganDetailActivity activity, TaPushRefreshView refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	public void onRefresh() {
		activity.loadData(new SloganDetailRequestCallback(this, refreshView), true);
	}
}
