/*
 * Ends the pull refresh on the given view with the current time whenever a response arrives. The
 * response state, error message and payload are ignored, so a failure ends the refresh just as
 * success does.
 */
package com.melleno.lorbeto.android;

import com.share.net.RequestData;
import com.share.view.TaPushRefreshView;

import lorbeto.yamarket.content.callback.ResponseCallback;

class PushRefreshCallback implements ResponseCallback {
	final PushRefreshListener owner;
	private final TaPushRefreshView refreshView;

	PushRefreshCallback(PushRefreshListener owner, TaPushRefreshView refreshView) {
		this.owner = owner;
		this.refreshView = refreshView;
	}

	@Override
	public void onResponse(RequestData requestData, int responseState, String errorMessage, Object extra) {
		refreshView.finishRefresh(true, System.currentTimeMillis(), "");
	}
}
