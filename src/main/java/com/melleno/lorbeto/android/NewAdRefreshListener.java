/*
 * On a pull refresh, asks the new-ad activity to load its ads. The callback it passes ends the
 * refresh on the same view when the request answers.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

class NewAdRefreshListener implements RefreshListener {
	final DrNewAdActivity activity;
	private final TaPushRefreshView refreshView;

	NewAdRefreshListener(DrNewAdActivity activity, TaPushRefreshView refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	public void onRefresh() {
		activity.loadAds(new NewAdRequestCallback(this, refreshView), true);

	}
}
