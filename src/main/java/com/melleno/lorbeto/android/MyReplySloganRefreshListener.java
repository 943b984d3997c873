/*
 * On a pull refresh, asks the reply-slogan activity to reload its replies. The callback it passes
 * ends the refresh on the same view when the request answers.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

class MyReplySloganRefreshListener implements RefreshListener {
	final DrMyReplySloganActivity activity;
	private final TaPushRefreshView refreshView;

	MyReplySloganRefreshListener(DrMyReplySloganActivity activity, TaPushRefreshView refreshView) {
		this.activity = activity;
		this.refreshView = refreshView;
	}

	@Override
	public void onRefresh() {
		activity.loadReplies(new MyReplySloganRequestCallback(this, refreshView), true);
	}
}
