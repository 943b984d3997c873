/*
 * Ends the pull refresh on the given view with the current time when the detail request answers.
 * State, error and payload are not read, so a failed load ends the refresh too.
 */
package com.melleno.lorbeto.android;

import com.share.net.RequestData;
import com.share.view.TaPushRefreshView;

import lorbeto.yamarket.content.callback.ResponseCallback;

class SloganDetailRequestCallback implements ResponseCallback {
	final SloganDetailRefreshListener listener;
	private final TaPushRefreshView refreshView;

	SloganDetailRequestCallback(SloganDetailRefreshListener listener, TaPushRefreshView refreshView) {
		this.listener = listener;
		this.refreshView = refreshView;
	}

	@Override
	public void onResponse(RequestData requestData, int responseState, String errorMessage, Object extra) {
		refreshView.finishRefresh(true, System.currentTimeMillis(), "");
	}
}
