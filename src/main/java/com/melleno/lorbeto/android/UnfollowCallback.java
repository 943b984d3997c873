/*
 * Handles the result of an unfollow request on a user's profile screen. On success it shows the
 * server message as a long toast and lowers the local fan count by one, for example from 5 to 4.
 * It then updates the label, marks the profile as not followed and runs the superclass success
 * handling. Closing the wait dialog closes both the superclass's dialog and the request's.
 */
package com.melleno.lorbeto.android;

import android.content.Context;
import android.widget.Toast;

import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.command.ToastResultListener;

class UnfollowCallback extends ToastResultListener
{
	final DrViewUserInfoActivity activity;
	private final SocialRequest request;

	UnfollowCallback(DrViewUserInfoActivity activity,
			Context paramContext, SocialRequest request)
	{
		super(paramContext);
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void dismissWaitDialog()
	{
		super.dismissWaitDialog();
		this.request.dismissWaitDialog();
	}

	@Override
	public void onSuccess(RequestData requestData, String str, JSONObject jsonObject)
	{
		JsonHelper.showToast(this.activity.context, str, Toast.LENGTH_LONG);
	      this.activity.userInfo.setFansNum(-1 + this.activity.userInfo.getFansNum());
	      this.activity.fanCount.setText(String.valueOf(this.activity.userInfo.getFansNum()));
	      this.activity.updateFollowState(false);
	      super.onSuccess(requestData, str, jsonObject);
	}
}
