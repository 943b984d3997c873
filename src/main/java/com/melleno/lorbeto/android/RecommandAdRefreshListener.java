/*
 * On a pull refresh, asks the recommended-ad activity to reload its data. The callback it passes
 * ends the refresh on the same view when the request answers.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

class RecommandAdRefreshListener implements RefreshListener {
	final DrRecommandAdActivity activity;
	private final TaPushRefreshView refreshView;

	RecommandAdRefreshListener(DrRecommandAdActivity activity, TaPushRefreshView refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	public void onRefresh() {
		activity.loadData(new RecommandAdRequestCallback(this, refreshView), true);
	}

}
