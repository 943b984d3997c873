/*
 * On a pull refresh, calls onPushItemChanged on the slogan activity. The callback it passes ends
 * the refresh on the same view once the request answers.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

class MySloganRefreshListener implements RefreshListener {
	final DrMySloganActivity activity;
	private final TaPushRefreshView refreshView;

	MySloganRefreshListener(DrMySloganActivity activity, TaPushRefreshView refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	public void onRefresh() {
		activity.onPushItemChanged(new MySloganRequestCallback(this, refreshView), true);
	}
}
