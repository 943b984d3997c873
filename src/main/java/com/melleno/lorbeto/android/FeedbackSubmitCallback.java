/*
 * Completes a feedback submission: it closes the request's wait dialog, shows the server's message
 * as a toast whatever the outcome, and closes the feedback screen only when the error code is 0,
 * so a failed attempt leaves the input in place.
 */
package com.melleno.lorbeto.android;

import android.widget.Toast;

import com.share.net.RequestData;

import lorbeto.yamarket.content.callback.ResponseCallback;
import lorbeto.yamarket.api.FeedbackRequest;

class FeedbackSubmitCallback implements ResponseCallback
{
	final DyFeedbackActivity activity;
	private final FeedbackRequest request;

	FeedbackSubmitCallback(DyFeedbackActivity activity, FeedbackRequest feedbackRequest)
	{
		this.activity = activity;
		this.request = feedbackRequest;
	}

	@Override
	public void onResponse(RequestData data, int errCode, String message, Object result)
	{
		this.request.dismissWaitDialog();
		Toast.makeText(this.activity.app, message, Toast.LENGTH_SHORT).show();
		if (errCode == 0)
			this.activity.finish();
	}
}
